package br.com.obrira.TnBeefTrace.model;

// Classe para definição de produtos utilizados para suplementação

public class Produto {

    // constantes para definir o tipo do produto
    public static final int MINERAL = 0;
    public static final int UREIA = 1;
    public static final int PROTEICO = 2;
    public static final int PROTEICO_ENERGETICO = 3;
    public static final int CONFINAMENTO = 4;

    // definição para o número de kilogramas por saco
    public static final int KG_POR_SC = 30;

    // variáveis com as informações do produto
    private int tipo;
    private String nome;
    private float consumo;              // consumo recomendado pelo fabricante para o suplemento
    private String unidade;
    // campo para definir em qual estação este suplemento é indicado para ser usado
    private int estacao;

    public Produto() {}

    /**
     * Fields not passed in keep the Java defaults: consumo 0, unidade null, estacao 0.
     */
    public Produto(int tipo, String nome){
        this.tipo = tipo;
        this.nome = nome;
    }

    public Produto(int tipo, String nome, float consumo, String unidade) {
        this.tipo = tipo;
        this.nome = nome;
        this.consumo = consumo;
        this.unidade = unidade;
    }

    /**
     * clone in Periodo copies a product through this constructor, so any new field must be added
     * here as well.
     */
    public Produto(int tipo, String nome, float consumo, String unidade, int estacao) {
        this.tipo = tipo;
        this.nome = nome;
        this.consumo = consumo;
        this.unidade = unidade;
        this.estacao = estacao;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public float getConsumo() {
        return consumo;
    }

    public void setConsumo(float consumo) {
        this.consumo = consumo;
    }

    public String getUnidade() {
        return unidade;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    public int getEstacao() {
        return estacao;
    }

    public void setEstacao(int estacao) {
        this.estacao = estacao;
    }
}
