/*
 * Converts float amounts to and from Brazilian real display text through one eagerly created
 * instance.
 */
package br.com.obrira.TnBeefTrace.helper;

public class MoedaHelper {

    private static MoedaHelper ourInstance = new MoedaHelper();

    public static MoedaHelper getInstance() {
        return ourInstance;
    }

    private MoedaHelper() {
    }

    /**
     * Example: 1234567.5 is first formatted as "1234567,50". The integer part is then walked right
     * to left to insert the grouping dots, giving "R$ 1.234.567,50".
     */
    public String converteParaMoeda(float valor) {
        String valorString = String.format("%.2f", valor).replace(".", ",");
        String parteDecimal = ",00", parteInteira = valorString;
        if (valorString.indexOf(",") != -1) {
            parteDecimal  = valorString.substring(valorString.indexOf(","));
            parteInteira = valorString.substring(0, valorString.indexOf(","));
        }
        StringBuffer sbInvertido = new StringBuffer();
        for (int indice = parteInteira.length()-1; indice >= 0; indice--) {
            sbInvertido.append(parteInteira.charAt(indice));
            // A dot goes after every third digit from the right, but never before the first digit
            // or right after a minus sign, so -1234.5 yields "-1.234,50".
            if (((parteInteira.length() - indice) % 3 == 0) && indice != 0 && parteInteira.charAt(indice - 1) != '-') {
                sbInvertido.append(".");
            }
        }
        String parteInteiraConvertida = sbInvertido.reverse().toString();

        return "R$ " + parteInteiraConvertida + parteDecimal;
    }

    /**
     * Reverses converteParaMoeda: drops "R$ ", removes grouping dots and turns the comma into a
     * decimal point. Text that is still not a number makes Float.parseFloat throw
     * NumberFormatException.
     */
    public float converteParaFloat(String valorString) {
        return Float.parseFloat(
                valorString.replace("R$ ", "").replace(".", "").replace(",", "."));
    }
}
