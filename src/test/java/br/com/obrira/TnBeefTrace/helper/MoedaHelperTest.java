/*
 * Checks the real-currency format in both directions: R$ prefix, dot as thousands separator, comma
 * before exactly two decimals, and the minus sign after the prefix. converteParaFloat reads the
 * same strings back.
 */
package br.com.obrira.TnBeefTrace.helper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MoedaHelperTest {

    private final MoedaHelper moedaHelper = MoedaHelper.getInstance();

    @Test
    public void formataReaisComPontoDeMilharEVirgulaDecimal() {
        // Values below one keep the leading zero, and whole numbers still get two decimals.
        assertEquals("R$ 0,50", moedaHelper.converteParaMoeda(0.5f));
        assertEquals("R$ 123,00", moedaHelper.converteParaMoeda(123));
        assertEquals("R$ 1.234.567,50", moedaHelper.converteParaMoeda(1234567.5f));
        assertEquals("R$ -123.456,25", moedaHelper.converteParaMoeda(-123456.25f));
    }

    @Test
    public void converteReaisDeVoltaParaNumero() {
        // These values are exact in float, being whole numbers plus halves or quarters, so the
        // round trip matches within 0.001.
        assertEquals(1234567.5f, moedaHelper.converteParaFloat("R$ 1.234.567,50"), 0.001f);
        assertEquals(-123456.25f, moedaHelper.converteParaFloat("R$ -123.456,25"), 0.001f);
        assertEquals(0.5f, moedaHelper.converteParaFloat("R$ 0,50"), 0.001f);
    }
}
