/*
 * Holds shared budget inputs in one lazily created, mutable instance: prices, carcass yield,
 * costs, product totals for the two strategies, and two maps from Periodo to product values. Every
 * field is read and written through plain getters and setters, and the numbers stay at 0 until
 * they are set.
 */
package br.com.obrira.TnBeefTrace.model;

import java.util.HashMap;

public class ParametrosOrcamento {
    private float precoArroba;
    /**
     * An int, unlike the other numeric inputs, which are floats.
     */
    private int rendimentoCarcaca;
    private float custoOperacional;
    private float precoReposicao;
    private float diariaConfinamento;
    private float totalProdutosSugerida;
    private float totalProdutosAlternativa;
    /**
     * Keyed by Periodo, so lookups depend on Periodo's equals and hashCode. Both maps start empty,
     * and the getters return the live maps rather than copies.
     */
    private HashMap<Periodo, Float>  periodoValorUnitarioProduto = new HashMap<>();

    private HashMap<Periodo, Float> periodoTotalProduto = new HashMap<Periodo, Float>();

    private static ParametrosOrcamento instance;

    private ParametrosOrcamento() {
    }

    /**
     * Creates the instance on the first call. After setInstance(null), the next call creates a
     * fresh instance with every value back at zero.
     */
    public static ParametrosOrcamento getInstance() {
        if (instance == null) {
            instance = new ParametrosOrcamento();
        }
        return instance;
    }

    public float getPrecoArroba() {
        return precoArroba;
    }

    public void setPrecoArroba(float precoArroba) {
        this.precoArroba = precoArroba;
    }

    public int getRendimentoCarcaca() {
        return rendimentoCarcaca;
    }

    public void setRendimentoCarcaca(int rendimentoCarcaca) {
        this.rendimentoCarcaca = rendimentoCarcaca;
    }

    public float getCustoOperacional() {
        return custoOperacional;
    }

    public void setCustoOperacional(float custoOperacional) {
        this.custoOperacional = custoOperacional;
    }

    public float getPrecoReposicao() {
        return precoReposicao;
    }

    public void setPrecoReposicao(float precoReposicao) {
        this.precoReposicao = precoReposicao;
    }

    public float getDiariaConfinamento() {
        return diariaConfinamento;
    }

    public void setDiariaConfinamento(float diariaConfinamento) {
        this.diariaConfinamento = diariaConfinamento;
    }

    public float getTotalProdutosSugerida() {
        return totalProdutosSugerida;
    }

    public void setTotalProdutosSugerida(float totalProdutosSugerida) {
        this.totalProdutosSugerida = totalProdutosSugerida;
    }

    public float getTotalProdutosAlternativa() {
        return totalProdutosAlternativa;
    }

    public void setTotalProdutosAlternativa(float totalProdutosAlternativa) {
        this.totalProdutosAlternativa = totalProdutosAlternativa;
    }

    /**
     * Replaces the instance that every later getInstance call returns; passing null discards all
     * current values.
     */
    public static void setInstance(ParametrosOrcamento instance) {
        ParametrosOrcamento.instance = instance;
    }

    public HashMap<Periodo, Float> getPeriodoValorUnitarioProduto() {
        return periodoValorUnitarioProduto;
    }

    public void setPeriodoValorUnitarioProduto(HashMap<Periodo, Float> periodoValorUnitarioProduto) {
        this.periodoValorUnitarioProduto = periodoValorUnitarioProduto;
    }

    public HashMap<Periodo, Float> getPeriodoTotalProduto() {
        return periodoTotalProduto;
    }

    public void setPeriodoTotalProduto(HashMap<Periodo, Float> periodoTotalProduto) {
        this.periodoTotalProduto = periodoTotalProduto;
    }
}
