package com.daltelin.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FavoriteDateHandler {

    private Date fechaRecibida;
    private Date fechaActual;

    public FavoriteDateHandler(Date fechaRecibida){
        this.fechaRecibida = fechaRecibida;
        this.fechaActual = new Date();
    }

    public int obtenerDiferenciaDias(){
        //Obtener la diferencia en milisegundos...Para calcular la diferencia en días, se divide esta variable por 86400000 (24 horas * 60 minutos * 60 segundos * 1000 milisegundos)
        int diasDiferencia = (int) Math.round((inicioDelDia(fechaActual) - inicioDelDia(fechaRecibida)) / 86400000.0);
        return diasDiferencia;
    }

    private long inicioDelDia(Date fecha){
        Calendar calendario = Calendar.getInstance();
        calendario.setTime(fecha);
        calendario.set(Calendar.HOUR_OF_DAY, 0);
        calendario.set(Calendar.MINUTE, 0);
        calendario.set(Calendar.SECOND, 0);
        calendario.set(Calendar.MILLISECOND, 0);
        return calendario.getTimeInMillis();
    }

    public String regresarFechaFormateada(){
        // 0 = Mismo día, 1 = Ayer, 2 al 6 = Día de la semana en que ocurrió el día recibido, 7 y superiores Fecha normal de fecha recibida (día/mes/año)
        int convertir = obtenerDiferenciaDias();

        // A received date later on the same day also gives 0. Any later day gives a
        // negative value and falls through to the full date.
        if(convertir == 0){
            return obtenerHora();
        }
        else if (convertir == 1){
            return Constants.AYER;
        }
        else if(convertir > 1 && convertir < 7){
            return obtenerDiaSemana();
        }
        else{
            return obtenerFechaFormateada();
        }
    }

    public String obtenerHora(){
        Calendar fechaRecibidaCalendar = Calendar.getInstance();
        fechaRecibidaCalendar.setTime(fechaRecibida);
        // The AM/PM marker follows the default locale, e.g. "2:05 PM".
        SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a");
        String minuto = String.valueOf(fechaRecibidaCalendar.get(Calendar.MINUTE));

        return dateFormat.format(fechaRecibidaCalendar.getTime());
    }

    private String obtenerDiaSemana(){
        String diaSemana = "";
        Calendar fechaRecibidaCalendar = Calendar.getInstance();
        fechaRecibidaCalendar.setTime(fechaRecibida);
        // All seven Calendar weekdays are covered, so the empty default is never returned.
        switch(fechaRecibidaCalendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                diaSemana = Constants.LUNES;
                break;
            case Calendar.TUESDAY:
                diaSemana = Constants.MARTES;
                break;
            case Calendar.WEDNESDAY:
                diaSemana = Constants.MIERCOLES;
                break;
            case Calendar.THURSDAY:
                diaSemana = Constants.JUEVES;
                break;
            case Calendar.FRIDAY:
                diaSemana = Constants.VIERNES;
                break;
            case Calendar.SATURDAY:
                diaSemana = Constants.SABADO;
                break;
            case Calendar.SUNDAY:
                diaSemana = Constants.DOMINGO;
                break;
        }

        return diaSemana;
    }

    private String obtenerFechaFormateada(){
        Calendar fechaRecibidaCalendar = Calendar.getInstance();
        fechaRecibidaCalendar.setTime(fechaRecibida);
        int dia = fechaRecibidaCalendar.get(Calendar.DAY_OF_MONTH);
        //El mes comienza desde 0
        int mes = fechaRecibidaCalendar.get(Calendar.MONTH) + 1;
        // Same unpadded d/m/yy form as DateHandler.
        int anio = fechaRecibidaCalendar.get(Calendar.YEAR) % 100;

        return String.valueOf(dia) + "/" + String.valueOf(mes)+ "/" + anio;
    }

}
