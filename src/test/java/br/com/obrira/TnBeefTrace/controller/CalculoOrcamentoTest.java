/*
 * Checks the total, monthly and per-animal profit of a hand-built suggested strategy and an
 * alternative one. Every price is set on the shared ParametrosOrcamento, and the number of animals
 * comes from the simulation parameters. The months to slaughter follow from each strategy's period
 * days counted from the start date.
 */
package br.com.obrira.TnBeefTrace.controller;

import br.com.obrira.TnBeefTrace.model.Estrategia;
import br.com.obrira.TnBeefTrace.model.ParametrosOrcamento;
import br.com.obrira.TnBeefTrace.model.Periodo;

import org.junit.Test;

import static br.com.obrira.TnBeefTrace.TesteApp.configuraSimulacao;
import static br.com.obrira.TnBeefTrace.TesteApp.estrategia;
import static org.junit.Assert.assertEquals;

public class CalculoOrcamentoTest {

    private final CalculoOrcamento calculoOrcamento = CalculoOrcamento.getInstance();

    /**
     * Only the period's final weight is set. The expected revenue takes the slaughter weight from
     * the last period.
     */
    private Periodo periodo(int descricao, int duracao, float evolucaoPeso) {
        Periodo periodo = new Periodo(descricao, duracao);
        periodo.setEvolucaoPeso(evolucaoPeso);
        return periodo;
    }

    @Test
    public void lucroDasEstrategiasSugeridaEAlternativa() {
        // Ten animals keep the hand-worked sums small. The 61 confinement days match the
        // confinement period built below.
        configuraSimulacao("01/06/2026", 12, 300, 480, 61).setTotalAnimais(10);
        ParametrosOrcamento parametrosOrcamento = ParametrosOrcamento.getInstance();
        parametrosOrcamento.setPrecoArroba(300);
        parametrosOrcamento.setRendimentoCarcaca(50);
        parametrosOrcamento.setCustoOperacional(20);
        parametrosOrcamento.setPrecoReposicao(2000);
        parametrosOrcamento.setDiariaConfinamento(15);
        parametrosOrcamento.setTotalProdutosSugerida(1000);
        parametrosOrcamento.setTotalProdutosAlternativa(3000);

        // 153 + 61 dias: abate em 01/01/2027, 7 meses
        Estrategia sugerida = estrategia(periodo(Periodo.SECA, 153, 400), periodo(Periodo.CONFINAMENTO, 61, 480));
        // The product cost differs per strategy: 1000 for the registered suggested one and 3000
        // for the alternative. So the strategy passed in decides which total applies.
        CalculoSimulacao.getInstance().setEstrategiaSugerida(sugerida);
        // receita 480 x 50% / 15 x 300 x 10 = 48.000; despesa 10 x 20 x 7 + 1.000 + 10 x 61 x 15 + 2.000 x 10
        assertEquals(16450f, calculoOrcamento.calculaLucro(sugerida), 0.01f);
        // Cost 1400 + 1000 + 9150 + 20000 = 31550, so 48000 - 31550 = 16450. Dividing by the 7
        // months gives 2350, and by the 10 animals gives 1645.
        assertEquals(2350f, calculoOrcamento.calculaLucroMensal(sugerida), 0.01f);
        assertEquals(1645f, calculoOrcamento.calculaLucroAnimal(sugerida), 0.01f);

        // 153 dias: abate em 01/11/2026, 5 meses; receita 45.000, despesa 10 x 20 x 5 + 3.000 + 20.000
        Estrategia alternativa = estrategia(periodo(Periodo.SECA, 153, 450));
        // 45000 - 24000 = 21000. With no confinement there is no daily charge. Dividing by 5
        // months gives 4200, and by 10 animals gives 2100.
        assertEquals(21000f, calculoOrcamento.calculaLucro(alternativa), 0.01f);
        assertEquals(4200f, calculoOrcamento.calculaLucroMensal(alternativa), 0.01f);
        assertEquals(2100f, calculoOrcamento.calculaLucroAnimal(alternativa), 0.01f);
    }
}
