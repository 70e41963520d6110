/*
 * Computes a strategy's herd profit: revenue from slaughter weight converted to carcass arrobas at
 * the set price, minus monthly pasture operating cost, diet cost and replacement cost. Monthly and
 * per-animal variants divide that profit. A single shared instance gets its parameter and
 * ProcessaEstrategia singletons once, at creation.
 */
package br.com.obrira.TnBeefTrace.controller;

import br.com.obrira.TnBeefTrace.model.Estrategia;
import br.com.obrira.TnBeefTrace.model.ParametrosOrcamento;
import br.com.obrira.TnBeefTrace.model.ParametrosSimulacao;

public class CalculoOrcamento {

    /**
     * Kilograms of carcass per arroba.
     */
    private final int ARROBA = 15;
    private ProcessaEstrategia processaEstrategia;
    private ParametrosOrcamento parametrosOrcamento;
    private ParametrosSimulacao parametrosSimulacao;

    private static CalculoOrcamento ourInstance = new CalculoOrcamento();

    public static CalculoOrcamento getInstance() {
        return ourInstance;
    }

    private CalculoOrcamento() {
        parametrosOrcamento = ParametrosOrcamento.getInstance();
        parametrosSimulacao = ParametrosSimulacao.getInstance();
        processaEstrategia = ProcessaEstrategia.getInstance();
    }

    public float calculaLucro(Estrategia estrategia) {
        return calculaReceitaTotal(estrategia) - calculaDespesaTotal(estrategia);
    }

    public float calculaLucroMensal(Estrategia estrategia) {
        return calculaLucro(estrategia) / processaEstrategia.calculaMesesAbate(estrategia);
    }

    public float calculaLucroAnimal(Estrategia estrategia) {
        return calculaLucro(estrategia) / parametrosSimulacao.getTotalAnimais();
    }

    private float calculaReceitaTotal(Estrategia estrategia){
        float pesoAbate = processaEstrategia.calculaPesoAbate(estrategia);
        float rendimentoCarcaca = parametrosOrcamento.getRendimentoCarcaca();
        float valorArroba = parametrosOrcamento.getPrecoArroba();
        float quantidadeAnimais = parametrosSimulacao.getTotalAnimais();
        // For example, 500 kg × 52 % yield = 260 kg, / 15 ≈ 17.33 arrobas, × price 250 × 10
        // animals ≈ 43,333.
        return (((pesoAbate * rendimentoCarcaca) / 100) / ARROBA) * valorArroba * quantidadeAnimais;
    }

    private float calculaDespesaTotal(Estrategia estrategia){
        float totalDieta;
        // Reference comparison with the suggested strategy held by CalculoSimulacao chooses which
        // product total applies. Any other object, even an equal copy, is priced with the
        // alternative's products.
        if(CalculoSimulacao.getInstance().getEstrategiaSugerida() == estrategia){
            totalDieta = parametrosOrcamento.getTotalProdutosSugerida() + processaEstrategia.calculaGastoTotalConfinamento(estrategia);
        } else {
            totalDieta = parametrosOrcamento.getTotalProdutosAlternativa() + processaEstrategia.calculaGastoTotalConfinamento(estrategia);
        }
        float quantidadeAnimais = parametrosSimulacao.getTotalAnimais();
        float custoOperacionalPasto = parametrosOrcamento.getCustoOperacional();
        float mesesAbate = processaEstrategia.calculaMesesAbate(estrategia);
        float precoReposicao = parametrosOrcamento.getPrecoReposicao();
        // Pasture cost is per animal per month, so it is multiplied by both herd size and months
        // to slaughter. Replacement is paid once per animal.
        return (quantidadeAnimais * custoOperacionalPasto * mesesAbate) + totalDieta + (precoReposicao * quantidadeAnimais);
    }

}
