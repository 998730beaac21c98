/*
 * Turns the gap between a received date and now, or a supplied current date, into a short Spanish
 * label: seconds, minutes, hours or up to seven days as "Hace N unit", and after that "últ. vez"
 * with the received day/month/two-digit year.
 */
package com.daltelin.util;

import java.util.Calendar;
import java.util.Date;

public class DateHandler {

    private Date fechaRecibida;
    private Date fechaActual;

    public DateHandler(Date fechaRecibida){
        this.fechaRecibida = fechaRecibida;
        this.fechaActual = new Date();
    }

    public DateHandler(Date fechaRecibida, Date fechaActual){
        this.fechaRecibida = fechaRecibida;
        this.fechaActual = fechaActual;
    }

    public long obtenerSegundosDiferencia(){
        long diferenciaMilisegundos = fechaActual.getTime() - fechaRecibida.getTime();
        // Integer division truncates toward zero, so 1999 ms gives 1 s; a received date after the
        // current one gives a negative count, which the first branch below reports as "Hace -N s".
        return diferenciaMilisegundos/1000;
    }

    public String regresarFechaFormateada(){

        long segundosDiferencia = obtenerSegundosDiferencia();
        if(segundosDiferencia < 60){
            return "Hace " + segundosDiferencia + " s";
        }
        else if (segundosDiferencia >= 60 && segundosDiferencia < 3600){
            return "Hace " + segundosDiferencia/60 + " m";
        }
        else if(segundosDiferencia >= 3600 && segundosDiferencia < 86400){
            return "Hace " + segundosDiferencia/3600 + " h";
        }
        else if(segundosDiferencia >= 86400){
            long dias = segundosDiferencia/86400;
            // Seven days is still relative: 7 days 23 h truncates to dias = 7 and gives "Hace 7
            // d", while 8 days switches to the full date.
            if(dias <= 7){
                return "Hace " + dias + " d";
            }else{
                return "últ. vez " + obtenerFechaFormateada();
            }
        }
        return "";
    }

    private String obtenerFechaFormateada(){
        Calendar fechaRecibidaCalendar = Calendar.getInstance();
        fechaRecibidaCalendar.setTime(fechaRecibida);
        int dia = fechaRecibidaCalendar.get(Calendar.DAY_OF_MONTH);
        //El mes comienza desde 0
        int mes = fechaRecibidaCalendar.get(Calendar.MONTH) + 1;
        // Parts are not zero-padded, so 3 July 2005 becomes "3/7/5" (2005 % 100 = 5).
        int anio = fechaRecibidaCalendar.get(Calendar.YEAR) % 100;
        return String.valueOf(dia) + "/" + String.valueOf(mes)+ "/" + anio;
    }

}
