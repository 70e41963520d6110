/*
 * Builds a fixed catalogue of six supplement products once, eagerly. Its lookups scan the
 * catalogue in insertion order and return the first match, or null.
 */
package br.com.obrira.TnBeefTrace.model;

import java.util.ArrayList;

public class ListaProdutos {

    private static ListaProdutos ourInstance = new ListaProdutos();

    private final String PRODUTO_MINERAL = "BellMais";
    private final String PRODUTO_UREIA = "Bellisco";
    private final String PRODUTO_PROTEICO_SECA = "Lambisk S";
    private final String PRODUTO_PROTEICO_AGUAS = "Lambisk V";
    private final String PRODUTO_PROTEICO_ENERGETICO = "BellPeso SV";
    private final String PRODUTO_CONFINAMENTO = "BellPeso";

    /**
     * Returned and replaced as-is through the getter and setter, so changes made through either
     * one affect every later lookup on the shared instance.
     */
    private ArrayList<Produto> listaProduto;

    public static ListaProdutos getInstance() {
        return ourInstance;
    }

    /**
     * Insertion order matters here: the two PROTEICO entries differ only in season, and the SECA
     * one is added first.
     */
    private ListaProdutos() {
        listaProduto = new ArrayList<>();

        listaProduto.add(new Produto(Produto.MINERAL, PRODUTO_MINERAL, 0.08f, "g/dia"));
        listaProduto.add(new Produto(Produto.UREIA, PRODUTO_UREIA, 0.15f, "g/dia"));
        listaProduto.add(new Produto(Produto.PROTEICO, PRODUTO_PROTEICO_SECA, 1.00f, "g/dia",
                MatrizValoresNutricionais.SECA));
        listaProduto.add(new Produto(Produto.PROTEICO, PRODUTO_PROTEICO_AGUAS, 1.00f, "g/dia",
                MatrizValoresNutricionais.AGUAS));
        listaProduto.add(new Produto(Produto.PROTEICO_ENERGETICO, PRODUTO_PROTEICO_ENERGETICO,
                3.00f, "g/dia" ));
        listaProduto.add(new Produto(Produto.CONFINAMENTO, PRODUTO_CONFINAMENTO));
    }

    public ArrayList<Produto> getListaProduto() {
        return listaProduto;
    }

    public void setListaProduto(ArrayList<Produto> listaProduto) {
        this.listaProduto = listaProduto;
    }

    /**
     * For PROTEICO this always returns the SECA entry, because it comes first;
     * getProdutoPorTipoEstacao is needed to reach the AGUAS one.
     */
    public Produto getProdutoPorTipo(int tipo){
        for (Produto p: listaProduto){
            if (p.getTipo() == tipo)
                return p;
        }
        return null;
    }

    /**
     * Both the type and the season must match; returns null when no entry has that pair.
     */
    public Produto getProdutoPorTipoEstacao(int tipo, int estacao){
        for (Produto p: listaProduto){
            if (p.getTipo() == tipo && p.getEstacao() == estacao)
                return p;
        }
        return null;
    }
}
