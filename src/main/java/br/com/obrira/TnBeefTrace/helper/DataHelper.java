/*
 * Date utilities shared through one eagerly created instance: parsing day/month/year text into a
 * Date, and building a bracketed month-range label from two Calendars through a private lookup
 * from month to abbreviation.
 */
package br.com.obrira.TnBeefTrace.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataHelper {

    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000); Configuracao divides millisecond differences
     * by it to count whole days.
     */
    public static final long MS_POR_DIA = 86400000;

    private static DataHelper ourInstance = new DataHelper();

    public static DataHelper getInstance() {
        return ourInstance;
    }

    private DataHelper() {
    }

    /**
     * Returns null when the text does not fit dd/MM/yyyy. Because the return sits in finally, any
     * other exception thrown by parse is also discarded, and null comes back.
     */
    public Date converteStringParaData(String dataString) {
        Date data = null;
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

        try {
            data = formatter.parse(dataString);

        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            return data;
        }
    }

    /**
     * Example: a start in March and an end in June give "(Mar-Jun)". The two dates are not
     * compared, so an end before the start is labelled as given.
     */
    public String retornaSufixoMesesInicioFim(Calendar dataInicio, Calendar dataFim) {
        //Calcula abreviacao dos nomes dos meses.
        String mesInicio = retornaAbreviacaoMes(dataInicio);
        String mesFim = retornaAbreviacaoMes(dataFim);
        return "(" + mesInicio + "-" + mesFim + ")";
    }

    private String retornaAbreviacaoMes(Calendar data) {
        String abreviacao = null;
        // Cases follow Calendar's zero-based MONTH constants. A value that matches none leaves the
        // result null, and the caller then concatenates "null".
        switch (data.get(Calendar.MONTH)) {
            case Calendar.JANUARY:
                abreviacao = "Jan";
                break;
            case Calendar.FEBRUARY:
                abreviacao = "Fev";
                break;
            case Calendar.MARCH:
                abreviacao = "Mar";
                break;
            case Calendar.APRIL:
                abreviacao = "Abr";
                break;
            case Calendar.MAY:
                abreviacao = "Mai";
                break;
            case Calendar.JUNE:
                abreviacao = "Jun";
                break;
            case Calendar.JULY:
                abreviacao = "Jul";
                break;
            case Calendar.AUGUST:
                abreviacao = "Ago";
                break;
            case Calendar.SEPTEMBER:
                abreviacao = "Set";
                break;
            case Calendar.OCTOBER:
                abreviacao = "Out";
                break;
            case Calendar.NOVEMBER:
                abreviacao = "Nov";
                break;
            case Calendar.DECEMBER:
                abreviacao = "Dez";
                break;
        }
        return abreviacao;
    }
}
