/*
 * Holds the data of one simulated period: its kind (SECA, AGUAS or CONFINAMENTO, stored in
 * descricao), its length, the nutritional input values, the supplement given, and the results
 * worked out for it, such as gains, consumption, weight evolution and start and end dates. The
 * class computes nothing itself; callers fill in the results through the setters after calculating
 * them. clone gives the copy its own Produto, while the valores array and both Calendar objects
 * stay shared with the source.
 */
package br.com.obrira.TnBeefTrace.model;

import java.util.Calendar;

// Classe que define a estrutura para guardar as informações necessárias
// para a realização dos cálculos nutricionais

// Classe utilizada para guardar as informações dos periodos a serem simulados
public class Periodo {
    // Campos que definem a descrição do período e sua duração
    public static final int SECA = 0;
    public static final int AGUAS = 1;
    public static final int CONFINAMENTO = 2;
    /**
     * Expected to be SECA, AGUAS or CONFINAMENTO, but the setter accepts any int without checking.
     */
    private int descricao;
    private long duracao;
    // valores nutricionais para as variaveis de entrada deste período
    private float[] valores;
    // suplemento para o período
    private Produto produto;
    // campos com as informações calculadas para o período
    private float ganhoMedioDiario;
    private float ganhoPeriodo;
    private float consumoAnimal;
    private float consumoTotal;
    private float evolucaoPeso;
    // data de inicio e fim do período de simulação
    private Calendar dataInicio;
    private Calendar dataFim;

    public Periodo() {}

    /**
     * The int duracao widens to the long field. Every other field keeps its default (null
     * references, zero floats) until set.
     */
    public Periodo(int descricao, int duracao) {
        this.descricao = descricao;
        this.duracao = duracao;
    }

    public int getDescricao() {
        return descricao;
    }

    public void setDescricao(int descricao) {
        this.descricao = descricao;
    }

    public long getDuracao() {
        return duracao;
    }

    public void setDuracao(long duracao) {
        this.duracao = duracao;
    }

    public float[] getValores() {
        return valores;
    }

    public void setValores(float[] valores) {
        this.valores = valores;
    }

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public float getGanhoMedioDiario() {
        return ganhoMedioDiario;
    }

    public void setGanhoMedioDiario(float ganhoMedioDiario) {
        this.ganhoMedioDiario = ganhoMedioDiario;
    }

    public float getGanhoPeriodo() {
        return ganhoPeriodo;
    }

    public void setGanhoPeriodo(float ganhoPeriodo) {
        this.ganhoPeriodo = ganhoPeriodo;
    }

    public float getConsumoAnimal() {
        return consumoAnimal;
    }

    public void setConsumoAnimal(float consumoAnimal) {
        this.consumoAnimal = consumoAnimal;
    }

    public float getConsumoTotal() {
        return consumoTotal;
    }

    public void setConsumoTotal(float consumoTotal) {
        this.consumoTotal = consumoTotal;
    }

    public float getEvolucaoPeso() {
        return evolucaoPeso;
    }

    public void setEvolucaoPeso(float evolucaoPeso) {
        this.evolucaoPeso = evolucaoPeso;
    }

    public Calendar getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Calendar dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Calendar getDataFim() {
        return dataFim;
    }

    public void setDataFim(Calendar dataFim) {
        this.dataFim = dataFim;
    }

    @Override
    public Periodo clone() {
        // Starts from the empty constructor and copies each field through its setter.
        Periodo novo = new Periodo();
        novo.setDescricao(this.descricao);
        novo.setDuracao(this.duracao);
        // Builds a new Produto from the five values, so later setter calls on the clone's product
        // leave this period's product unchanged. A null produto makes this line throw
        // NullPointerException.
        novo.setProduto(new Produto(this.produto.getTipo(), this.produto.getNome(), this.produto.getConsumo(), this.produto.getUnidade(), this.produto.getEstacao()));
        // Only the array reference is copied, so a write to an element through either period is
        // seen by both.
        novo.setValores(this.valores);
        novo.setGanhoMedioDiario(this.ganhoMedioDiario);
        novo.setGanhoPeriodo(this.ganhoPeriodo);
        novo.setConsumoAnimal(this.consumoAnimal);
        novo.setConsumoTotal(this.consumoTotal);
        novo.setEvolucaoPeso(this.evolucaoPeso);
        // Calendar is mutable and the same objects are passed on, so changing a date in place on
        // one period changes the other. Give one of them a new Calendar through the setter to keep
        // them apart.
        novo.setDataInicio(this.dataInicio);
        novo.setDataFim(this.dataFim);
        return novo;
    }
}
