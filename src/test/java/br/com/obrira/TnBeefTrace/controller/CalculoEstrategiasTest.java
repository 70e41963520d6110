package br.com.obrira.TnBeefTrace.controller;

import br.com.obrira.TnBeefTrace.model.Estrategia;
import br.com.obrira.TnBeefTrace.model.ParametrosSimulacao;
import br.com.obrira.TnBeefTrace.model.Periodo;

import org.junit.Test;

import java.util.ArrayList;

import static br.com.obrira.TnBeefTrace.TesteApp.configuraSimulacao;
import static org.junit.Assert.assertEquals;

public class CalculoEstrategiasTest {

    /**
     * A new instance is built from the periods of the current parameters, so configuraSimulacao
     * must run first.
     */
    private CalculoEstrategias calculaEstrategias() {
        return new CalculoEstrategias(CalculoSimulacao.getInstance().calculaValoresPeriodos());
    }

    @Test
    public void primeiroPeriodoSecaBuscaDaTerceiraEstrategia() {
        // Uma seca de 153 dias: mineral-mineral chega a 315,3 kg, mas a busca começa no proteico-mineral
        configuraSimulacao("01/06/2026", 5, 300, 316, 0);
        CalculoEstrategias calculoEstrategias = calculaEstrategias();
        Estrategia sugerida = calculoEstrategias.encontraEstrategiaSugerida();
        assertEquals(Estrategia.PROTEICO_MINERAL, sugerida.getDescricao());
        assertEquals(345.9f, sugerida.getPesoFinal(), 0.01f);
        assertEquals("Lambisk S", sugerida.getListaPeriodos().get(0).getProduto().getNome());
        // A alternativa é o nível tecnológico seguinte (4)
        assertEquals(Estrategia.PROTEICO_MINERAL_PROTEICO_ENERGETICO,
                calculoEstrategias.encontraEstrategiaAlternativa().getDescricao());
    }

    @Test
    public void sugeridaMaisProximaDoPesoFim() {
        // Águas de 212 dias: mineral-mineral chega a 437,8 kg; com 480 kg o proteico-proteico é o mais próximo
        configuraSimulacao("01/11/2026", 7, 300, 440, 0);
        CalculoEstrategias calculoEstrategias = calculaEstrategias();
        assertEquals(Estrategia.MINERAL_MINERAL, calculoEstrategias.encontraEstrategiaSugerida().getDescricao());
        // Do nível 1 a alternativa salta para o proteico-mineral
        assertEquals(Estrategia.PROTEICO_MINERAL, calculoEstrategias.encontraEstrategiaAlternativa().getDescricao());

        configuraSimulacao("01/11/2026", 7, 300, 480, 0);
        Estrategia sugerida = calculaEstrategias().encontraEstrategiaSugerida();
        assertEquals(Estrategia.PROTEICO_PROTEICO, sugerida.getDescricao());
        Periodo aguas = sugerida.getListaPeriodos().get(0);
        assertEquals("Lambisk V", aguas.getProduto().getNome());
        // 300 + 0.85 x 212 = 480.2 kg.
        assertEquals(0.85f, aguas.getGanhoMedioDiario(), 0.001f);
        assertEquals(480.2f, aguas.getEvolucaoPeso(), 0.01f);
        // Consumo: peso médio x 1 g/kg x dias / 1000 kg por animal, em sacos de 30 kg para 100 animais
        assertEquals((300 + 480.2f) / 2 * 212 / 1000 * 100 / 30, aguas.getConsumoTotal(), 0.01f);
    }

    private Estrategia sugeridaCom29Meses(String dataInicio, int pesoFim) {
        // Every 29-month case starts at 300 kg without confinement.
        configuraSimulacao(dataInicio, 29, 300, pesoFim, 0);
        return calculaEstrategias().encontraEstrategiaSugerida();
    }

    @Test
    public void pesoFinalDaSugeridaIgualAEvolucaoDosPeriodosComSeusProdutos() {
        // 29 meses: cinco períodos, o último sem confinamento; o quinto do proteico-energético-energético é energético
        Estrategia sugerida = sugeridaCom29Meses("01/06/2026", 924);
        assertEquals(Estrategia.PROTEICO_ENERGETICO_ENERGETICO, sugerida.getDescricao());
        assertEquals("BellPeso SV", sugerida.getListaPeriodos().get(4).getProduto().getNome());
        assertEquals(sugerida.getPesoFinal(), sugerida.getListaPeriodos().get(4).getEvolucaoPeso(), 0.01f);

        // Proteico-mineral-proteico-energético: a terceira seca ainda é proteica
        sugerida = sugeridaCom29Meses("01/06/2026", 819);
        assertEquals(Estrategia.PROTEICO_MINERAL_PROTEICO_ENERGETICO, sugerida.getDescricao());
        assertEquals("Lambisk S", sugerida.getListaPeriodos().get(2).getProduto().getNome());
        assertEquals(sugerida.getPesoFinal(), sugerida.getListaPeriodos().get(4).getEvolucaoPeso(), 0.01f);

        // Começando nas águas, o mineral vai para as águas e o proteico para a seca
        sugerida = sugeridaCom29Meses("01/11/2026", 850);
        assertEquals(Estrategia.PROTEICO_MINERAL_PROTEICO_ENERGETICO, sugerida.getDescricao());
        assertEquals("BellMais", sugerida.getListaPeriodos().get(0).getProduto().getNome());
        assertEquals(sugerida.getPesoFinal(), sugerida.getListaPeriodos().get(4).getEvolucaoPeso(), 0.01f);
    }

    @Test
    public void alternativaNormalizadaConfinaQuandoOTerceiroPeriodoNaoChegaAoPeso() {
        // No confinement is set here, yet the normalized alternative adds one.
        configuraSimulacao("01/06/2026", 24, 300, 900, 0);
        CalculoEstrategias calculoEstrategias = calculaEstrategias();
        Estrategia normalizada = calculoEstrategias.encontraEstrategiaAlternativaNormalizada(
                calculoEstrategias.encontraEstrategiaAlternativa());
        ArrayList<Periodo> periodos = normalizada.getListaPeriodos();
        assertEquals(4, periodos.size());
        Periodo confinamento = periodos.get(3);
        assertEquals(Periodo.CONFINAMENTO, confinamento.getDescricao());
        // Nem 130 dias a 1,5 kg/dia chegam a 900 kg
        assertEquals(130, confinamento.getDuracao());
        // 130 x 1.5 = 195 kg over the third period's weight.
        assertEquals(periodos.get(2).getEvolucaoPeso() + 195, confinamento.getEvolucaoPeso(), 0.01f);
        assertEquals(confinamento.getEvolucaoPeso(), normalizada.getPesoFinal(), 0.01f);

        // Peso alcançado no terceiro período: os seguintes saem e não há confinamento
        configuraSimulacao("01/06/2026", 24, 300, 350, 0);
        calculoEstrategias = calculaEstrategias();
        normalizada = calculoEstrategias.encontraEstrategiaAlternativaNormalizada(
                calculoEstrategias.encontraEstrategiaAlternativa());
        assertEquals(3, normalizada.getListaPeriodos().size());
        assertEquals(Periodo.SECA, normalizada.getListaPeriodos().get(2).getDescricao());
    }

    @Test
    public void tabelaConfinamentoEscolheOsDiasMaisProximosDoPesoFim() {
        ParametrosSimulacao parametros = configuraSimulacao("01/06/2026", 24, 300, 500, 60);
        TabelaConfinamento tabela = new TabelaConfinamento(400);
        // 70 dias x 1,5 kg = 105 kg
        assertEquals(70, tabela.calculaDiasConfinamentoProposto());
        // 400 + 105 = 505 kg, 5 kg over pesoFim.
        assertEquals(505f, tabela.calculaEvolucaoPeso(), 0.01f);

        parametros.setCaracteristicasConfinamento(ParametrosSimulacao.BAIXO_GANHO);
        // With low gain the same 100 kg takes 100 days.
        assertEquals(100, new TabelaConfinamento(400).calculaDiasConfinamentoProposto());
    }
}
