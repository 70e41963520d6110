/*
 * Plain data holder for a strategy: an int description code, a technology scale, a weight gain, a
 * final weight and a list of periods. The constants form two separate code sets whose values
 * overlap, so a bare int does not show which set it belongs to.
 */
package br.com.obrira.TnBeefTrace.model;

import java.util.ArrayList;

public class Estrategia {

    /**
     * SUGERIDA and ALTERNATIVA form one pair of codes. The constants below form a second set that
     * starts again at 0.
     */
    public static final int SUGERIDA = 0;
    public static final int ALTERNATIVA = 1;
    public static final int MINERAL_MINERAL = 0;
    public static final int UREIA_MINERAL = 1;
    public static final int PROTEICO_MINERAL = 2;
    public static final int PROTEICO_PROTEICO = 3;
    public static final int ENERGETICO_ENERGETICO = 4;
    public static final int PROTEICO_PROTEICO_ENERGETICO = 5;
    public static final int PROTEICO_ENERGETICO_ENERGETICO = 6;
    public static final int PROTEICO_MINERAL_PROTEICO_ENERGETICO = 7;

    private int descricao;
    private int escalaTecnologica;
    private float ganhoPeso;
    private float pesoFinal;

    /**
     * Stays null until setListaPeriodos is called, because neither constructor creates it.
     */
    private ArrayList<Periodo> listaPeriodos;

    public Estrategia() {
    }

    public Estrategia(int descricao, int escalaTecnologica, float ganhoPeso, float pesoFinal) {
        this.descricao = descricao;
        this.escalaTecnologica = escalaTecnologica;
        this.ganhoPeso = ganhoPeso;
        this.pesoFinal = pesoFinal;
    }

    public int getDescricao() {
        return descricao;
    }

    public void setDescricao(int descricao) {
        this.descricao = descricao;
    }

    public float getGanhoPeso() {
        return ganhoPeso;
    }

    public void setGanhoPeso(float ganhoPeso) {
        this.ganhoPeso = ganhoPeso;
    }

    public float getPesoFinal() {
        return pesoFinal;
    }

    public void setPesoFinal(float pesoFinal) {
        this.pesoFinal = pesoFinal;
    }

    public int getEscalaTecnologica() {
        return escalaTecnologica;
    }

    public void setEscalaTecnologica(int escalaTecnologica) {
        this.escalaTecnologica = escalaTecnologica;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by this object.
     */
    public ArrayList<Periodo> getListaPeriodos() {
        return listaPeriodos;
    }

    public void setListaPeriodos(ArrayList<Periodo> listaPeriodos) {
        this.listaPeriodos = listaPeriodos;
    }
}
