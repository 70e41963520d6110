/*
 * Checks how calculaValoresPeriodos splits the run into alternating rainy and dry periods at fixed
 * season boundaries, drops a too-short last period and puts confinement at the end. Each call
 * reads the shared parameters that configuraSimulacao rewrote just before it.
 */
package br.com.obrira.TnBeefTrace.controller;

import br.com.obrira.TnBeefTrace.model.Periodo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;

import static br.com.obrira.TnBeefTrace.TesteApp.configuraSimulacao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CalculoSimulacaoTest {

    private final CalculoSimulacao calculoSimulacao = CalculoSimulacao.getInstance();

    @Test
    public void periodosDivididosEm1DeJunhoE1DeNovembro() {
        // The first rainy period counts from the start day through the end of its month: 31 - 15 +
        // 1 = 17 days.
        configuraSimulacao("15/05/2026", 12, 300, 500, 0);
        ArrayList<Periodo> periodos = calculoSimulacao.calculaValoresPeriodos();

        // Twelve months here make 17 + 153 + 195 = 365 days.
        assertEquals(3, periodos.size());
        assertEquals(Periodo.AGUAS, periodos.get(0).getDescricao());
        assertEquals(17, periodos.get(0).getDuracao());
        assertEquals(Periodo.SECA, periodos.get(1).getDescricao());
        assertEquals(153, periodos.get(1).getDuracao());
        assertEquals(Calendar.JUNE, periodos.get(1).getDataInicio().get(Calendar.MONTH));
        assertEquals(31, periodos.get(1).getDataFim().get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.OCTOBER, periodos.get(1).getDataFim().get(Calendar.MONTH));
        // 01/11/2026 a 14/05/2027
        assertEquals(Periodo.AGUAS, periodos.get(2).getDescricao());
        // The last rainy period ends with the run, not at a season boundary.
        assertEquals(195, periodos.get(2).getDuracao());
        // Valores nutricionais: duração x linha da estação (alto potencial, pasto de alta qualidade)
        assertEquals(153 * 0.30f, periodos.get(1).getValores()[2], 0.01f);
        assertEquals(17 * 1.00f, periodos.get(0).getValores()[3], 0.01f);
    }

    @Test
    public void ultimoPeriodoCurtoDescartadoEConfinamentoNoFim() {
        // 10/06 a 10/11: as águas de 9 dias ficam de fora
        configuraSimulacao("10/06/2026", 5, 300, 400, 0);
        ArrayList<Periodo> periodos = calculoSimulacao.calculaValoresPeriodos();
        // A 9-day last period is dropped and a 15-day one is kept, so the minimum kept length lies
        // between 10 and 15 days.
        assertEquals(1, periodos.size());
        assertEquals(Periodo.SECA, periodos.get(0).getDescricao());

        // 15 dias de águas ficam
        configuraSimulacao("16/06/2026", 5, 300, 400, 0);
        assertEquals(2, calculoSimulacao.calculaValoresPeriodos().size());

        // O confinamento ocupa os últimos dias da simulação
        configuraSimulacao("01/06/2026", 6, 300, 400, 30);
        // Six months from the start of the dry season are 183 days: 153 dry days, and the last 30
        // are taken by confinement, so no rainy days remain.
        periodos = calculoSimulacao.calculaValoresPeriodos();
        assertEquals(2, periodos.size());
        assertEquals(153, periodos.get(0).getDuracao());
        assertEquals(Periodo.CONFINAMENTO, periodos.get(1).getDescricao());
        assertEquals(30, periodos.get(1).getDuracao());
        // Confinement gets no nutrition array; getValores returns null for it.
        assertNull(periodos.get(1).getValores());
    }
}
