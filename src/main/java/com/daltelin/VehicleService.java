package com.daltelin;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.model.FeaturedBrand;
import com.daltelin.model.FilterVehicles;
import com.daltelin.model.SuggestionAutoComplete;
import com.daltelin.model.TypeNameCount;
import com.daltelin.model.VehicleSimilarDTO;
import com.daltelin.newVehiclesCatalog.model.NewVehicleSimple;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.daltelin.util.Pager;
import com.daltelin.util.VehicleUriFilter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Consultas de vehiculos usados y nuevos para las listas, la busqueda y el detalle. Cada metodo
 * entrega el resultado por su listener: los modelos leidos, o null si la llamada o la lectura
 * fallan.
 */
public class VehicleService {

    private Context context;

    public VehicleService(Context context) {
        this.context = context;
    }

    /**
     * Pagina de vehiculos usados. Con openText se busca ese texto libre; si no, el tipo y los
     * filtros. La respuesta trae los vehiculos, los filtros posibles y el total de paginas.
     */
    public void getVehicleListFilter(Response.Listener<FilterVehicles> listener, Pager pager, String type,
                                     List<TypeNameCount> filters, VehicleUriFilter uriFilter, String openText) {
        String url = openText != null ? uriFilter.getUrlTextFilter(openText)
                : uriFilter.getUrlFilter(PatioTuercaApp.searchUrl(), filters, type);

        request(url + pager.getPageString(), FilterVehicles.class, false, listener);
    }

    /**
     * Pagina de vehiculos nuevos del tipo y los filtros dados. Los filtros sin nombre no se envian.
     */
    public void getNewVehicleListFilter(Response.Listener<List<NewVehicleSimple>> listener, Pager pager, String type,
                                        ArrayList<TypeNameCount> filters, VehicleUriFilter uriFilter) {
        ArrayList<TypeNameCount> namedFilters = new ArrayList<>();
        for (TypeNameCount tnc : filters) {
            if (tnc.getName() != null) {
                namedFilters.add(tnc);
            }
        }
        String url = uriFilter.getNewUrlFilter(PatioTuercaApp.newVehiclesSearchUrl(), namedFilters, type) + pager.getPageString();
        request(url, new TypeToken<List<NewVehicleSimple>>() {}.getType(), true, listener);
    }

    /**
     * Marcas destacadas de la pantalla de inicio.
     */
    public void getFeaturedBrands(Response.Listener<ArrayList<FeaturedBrand>> listener) {
        request(PatioTuercaApp.getSuggestedBrands(), new TypeToken<ArrayList<FeaturedBrand>>() {}.getType(), true, listener);
    }

    /**
     * Vehiculos parecidos al vehiculo con el id dado.
     */
    public void getVehicleSimilarList(Response.Listener<List<VehicleSimilarDTO>> listener, Long idVehicle) {
        request(PatioTuercaApp.getSimilarListUrl() + idVehicle, new TypeToken<List<VehicleSimilarDTO>>() {}.getType(), true, listener);
    }

    /**
     * Sugerencias de autocompletado para el texto escrito en la busqueda libre.
     */
    public void getVehicleSuggestionList(Response.Listener<List<SuggestionAutoComplete>> listener, String text) {
        try {
            request(PatioTuercaApp.getSearchAutoComplete() + "?fts=" + URLEncoder.encode(text, "UTF-8"),
                    new TypeToken<List<SuggestionAutoComplete>>() {}.getType(), true, listener);
        } catch (UnsupportedEncodingException e) {
            listener.onResponse(null);
        }
    }

    /**
     * GET de catalogo. Lee con Gson la respuesta entera, o solo su "data" si dataOnly; un error de
     * red o de lectura entrega null al listener.
     */
    private <T> void request(String url, final Type type, final boolean dataOnly, final Response.Listener<T> listener) {
        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        T data = null;
                        try {
                            String json = dataOnly ? response.getJSONArray("data").toString() : response.toString();
                            data = gson().fromJson(json, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(data);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
            }
        }, true);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    private Gson gson() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
    }
}
