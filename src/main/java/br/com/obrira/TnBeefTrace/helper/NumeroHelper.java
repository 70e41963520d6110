package br.com.obrira.TnBeefTrace.helper;

public class NumeroHelper {

    /**
     * The instance is created when the class loads, so every caller shares one object.
     */
    private static NumeroHelper ourInstance = new NumeroHelper();

    public static NumeroHelper getInstance() {
        return ourInstance;
    }

    private NumeroHelper() {
    }

    // Texto que não forma um número (como só o separador decimal) vale 0, um valor inválido
    public float converteParaFloat(String texto) {
        try {
            // Float.valueOf reads only a dot as the decimal separator, so "1,5" throws and this
            // returns 0.
            return Float.valueOf(texto);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    // Número com mais dígitos do que cabem em um int vale 0, um valor inválido
    public int converteParaInteiro(String texto) {
        try {
            return Integer.valueOf(texto);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
