package com.daltelin;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.daltelin.fragments.NewVehiclesSearchFragment;
import com.daltelin.fragments.VehiclesSearchFragment;

/**
 * Buscador: muestra el formulario de vehiculos usados, o el de nuevos cuando llega el extra
 * "orden". La marca y el tipo destacados ("brand", "type") pasan al fragmento como argumentos.
 * El fragmento pone su titulo y su menu en la barra de accion de esta activity.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Barra propia (no R.id.toolbar, que BaseActivity reinicia en onResume): los fragmentos
        // la usan desde onViewCreated para su titulo y su menu.
        Toolbar searchToolbar = (Toolbar) findViewById(R.id.toolbarCustom);
        setSupportActionBar(searchToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);

        if (savedInstanceState == null) {
            Fragment fragment = getIntent().getStringExtra("orden") != null
                    ? new NewVehiclesSearchFragment() : new VehiclesSearchFragment();
            // Solo con marca: el fragmento de usados trata unos argumentos sin marca como marca nula.
            if (getIntent().hasExtra("brand")) {
                Bundle arguments = new Bundle();
                arguments.putString("brand", getIntent().getStringExtra("brand"));
                arguments.putParcelable("type", getIntent().getParcelableExtra("type"));
                fragment.setArguments(arguments);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
