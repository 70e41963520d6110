/*
 * Checks two ProcessaEstrategia rules: the months to slaughter, counted in calendar months from
 * the shared start date after adding every period's days, and whether a strategy's final weight
 * reached the target. Both read the parameters that configuraSimulacao sets.
 */
package br.com.obrira.TnBeefTrace.controller;

import br.com.obrira.TnBeefTrace.model.Estrategia;
import br.com.obrira.TnBeefTrace.model.Periodo;

import org.junit.Test;

import static br.com.obrira.TnBeefTrace.TesteApp.configuraSimulacao;
import static br.com.obrira.TnBeefTrace.TesteApp.estrategia;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProcessaEstrategiaTest {

    private final ProcessaEstrategia processaEstrategia = ProcessaEstrategia.getInstance();

    @Test
    public void mesesAteOAbateContamAViradaDoAno() {
        // Months come from calendar fields. Adding 153 + 61 = 214 days crosses the year end,
        // giving 12 x 1 + (0 - 5) = 7 rather than a negative difference.
        configuraSimulacao("01/06/2026", 24, 300, 450, 0);
        // 01/06/2026 + 153 dias = 01/11/2026
        assertEquals(5, processaEstrategia.calculaMesesAbate(estrategia(new Periodo(Periodo.SECA, 153))));
        // + 61 dias = 01/01/2027
        assertEquals(7, processaEstrategia.calculaMesesAbate(
                estrategia(new Periodo(Periodo.SECA, 153), new Periodo(Periodo.CONFINAMENTO, 61))));
        // + 365 dias = 01/01/2028
        assertEquals(19, processaEstrategia.calculaMesesAbate(estrategia(new Periodo(Periodo.SECA, 153),
                new Periodo(Periodo.AGUAS, 365), new Periodo(Periodo.CONFINAMENTO, 61))));
    }

    @Test
    public void atingiuPesoComMargemDe15Kg() {
        configuraSimulacao("01/06/2026", 24, 300, 450, 0);
        // Target 450 and final weight 435 are exactly 15 apart, which still counts as reached; at
        // 434.9 the gap is 15.1 and it does not.
        Estrategia estrategia = new Estrategia(0, 1, 135, 435);
        assertTrue(processaEstrategia.atingiuPeso(estrategia));
        estrategia.setPesoFinal(434.9f);
        assertFalse(processaEstrategia.atingiuPeso(estrategia));
    }
}
