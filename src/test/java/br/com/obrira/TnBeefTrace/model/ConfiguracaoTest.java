/*
 * Checks the visitor license count on Configuracao, using dates the test builds instead of the
 * clock. The first call records the first access, and later calls measure the remaining days from
 * it.
 */
package br.com.obrira.TnBeefTrace.model;

import br.com.obrira.TnBeefTrace.TesteApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConfiguracaoTest extends TesteApp {

    /**
     * The month is 1-based here and converted to Calendar's 0-based month. A fixed noon time keeps
     * day differences whole.
     */
    private Calendar dia(int dia, int mes) {
        Calendar data = Calendar.getInstance();
        data.set(2026, mes - 1, dia, 12, 0, 0);
        return data;
    }

    @Test
    public void prazoDoVisitanteContaDoPrimeiroAcesso() {
        Configuracao configuracao = Configuracao.getInstance(RuntimeEnvironment.getApplication());
        // dias_licenca_visitante = 30
        assertEquals(30, configuracao.calculaPrazoValidadeVisitante(dia(10, 3)));
        assertTrue(configuracao.isPrazoValidadeVisitanteVigente(dia(10, 3)));

        // A second call on the same day still gives 30, so later calls do not move the first
        // access.
        assertEquals(30, configuracao.calculaPrazoValidadeVisitante(dia(10, 3)));
        assertEquals(20, configuracao.calculaPrazoValidadeVisitante(dia(20, 3)));
        // The valid check falls 30 days after the first access and the refused one 32 days after
        // it, because the third month has 31 days.
        assertTrue(configuracao.isPrazoValidadeVisitanteVigente(dia(9, 4)));
        assertFalse(configuracao.isPrazoValidadeVisitanteVigente(dia(11, 4)));
        // Data atual antes do primeiro acesso
        assertEquals(-1, configuracao.calculaPrazoValidadeVisitante(dia(9, 3)));
        assertFalse(configuracao.isPrazoValidadeVisitanteVigente(dia(9, 3)));
    }
}
