/*
 * Holds a two-dimensional float table. SECA and AGUAS are the season codes that ListaProdutos
 * passes to Produto.
 */
package br.com.obrira.TnBeefTrace.model;

public class MatrizValoresNutricionais {

    public static final int SECA = 0;
    public static final int AGUAS = 1;

    private float[][] valores;

    public float[][] getValores() {
        return valores;
    }

    public void setValores(float[][] valores) {
        this.valores = valores;
    }
}
