/*
 * Drives wizard steps 1 to 4 through the UI helpers inherited from TesteApp. The first test fills
 * steps 1 to 3 with a helper and checks the ParametrosSimulacao singleton it fills. It then checks
 * the strategy tables on step 4: periods, days, products, weight gain, months to slaughter and the
 * colour of the target-reached message. The second test feeds invalid input into steps 1 to 3 one
 * field at a time. It confirms each refusal (toast, field error or staying on the same fragment)
 * before entering a value that lets the wizard move on.
 */
package br.com.obrira.TnBeefTrace.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import br.com.obrira.TnBeefTrace.R;
import br.com.obrira.TnBeefTrace.TesteApp;
import br.com.obrira.TnBeefTrace.model.ParametrosSimulacao;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SimulacaoTest extends TesteApp {

    @Test
    public void etapas1a4MostramEstrategiaSugeridaEAlternativa() throws Exception {
        // 24 months, a 600 kg target and 60 confinement days. The singleton also holds values the
        // helper fills in that are not passed as arguments here.
        preencheEtapas1a3("24", "600", "60");
        ParametrosSimulacao parametros = ParametrosSimulacao.getInstance();
        assertEquals(100, parametros.getTotalAnimais());
        assertEquals(ParametrosSimulacao.ALTO_POTENCIAL, parametros.getCaracteristicasAnimais());
        assertEquals(ParametrosSimulacao.MEDIA_QUALIDADE, parametros.getCaracteristicasPasto());
        assertEquals("01/06/2026", parametros.getDataInicio());
        assertTrue(parametros.isConfinamento());
        assertEquals(ParametrosSimulacao.ALTO_GANHO, parametros.getCaracteristicasConfinamento());

        assertTrue(fragmentoAtual() instanceof Etapa4Fragment);
        // Proteico-mineral: seca, águas, seca, águas até o confinamento de 60 dias
        TableLayout sugerida = view(R.id.tl_estrategia_sugerida);
        // Four pasture periods plus the confinement row at index 5.
        assertEquals(6, sugerida.getChildCount());
        assertEquals("Seca(Jun-Out)", celula(R.id.tl_estrategia_sugerida, 1, R.id.tv_periodo));
        // 153 days = 30 + 31 + 31 + 30 + 31, covering June to October.
        assertEquals("153", celula(R.id.tl_estrategia_sugerida, 1, R.id.tv_dias));
        assertEquals("Lambisk S", celula(R.id.tl_estrategia_sugerida, 1, R.id.tv_produto));
        assertEquals("Águas(Nov-Mai)", celula(R.id.tl_estrategia_sugerida, 2, R.id.tv_periodo));
        assertEquals("BellMais", celula(R.id.tl_estrategia_sugerida, 2, R.id.tv_produto));
        // The second rainy period is cut to Nov-Abr, ahead of the confinement row.
        assertEquals("Águas(Nov-Abr)", celula(R.id.tl_estrategia_sugerida, 4, R.id.tv_periodo));
        assertEquals(string(R.string.confinamento), celula(R.id.tl_estrategia_sugerida, 5, R.id.tv_periodo));
        assertEquals("60", celula(R.id.tl_estrategia_sugerida, 5, R.id.tv_dias));
        // 1,50 kg/day over 60 days adds 90 kg and ends at 651,95 kg, above the 600 kg target. That
        // is why the target-reached message appears in dark green.
        assertEquals("1,50", celula(R.id.tl_estrategia_sugerida, 5, R.id.tv_ganho_medio_diario));
        assertEquals("651,95", celula(R.id.tl_estrategia_sugerida, 5, R.id.tv_evolucao_peso));
        assertEquals(string(R.string.mensagem_meses_para_abate) + ": 24", texto(R.id.tv_meses_abate_sugerida));
        assertEquals(string(R.string.mensagem_peso_atingido), texto(R.id.tv_atingiu_peso_sugerida));
        assertEquals(principal.getResources().getColor(R.color.verde_escuro),
                ((TextView) view(R.id.tv_atingiu_peso_sugerida)).getCurrentTextColor());

        // Alternativa normalizada (proteico-mineral-proteico-energético): três períodos, a segunda seca proteica
        // (300 + 30,6 + 116,6 + 30,6 kg), e o confinamento da tabela (80 dias até 600 kg)
        TableLayout alternativa = view(R.id.tl_estrategia_alternativa);
        // Three pasture periods and the confinement row at index 4.
        assertEquals(5, alternativa.getChildCount());
        assertEquals("Lambisk S", celula(R.id.tl_estrategia_alternativa, 3, R.id.tv_produto));
        assertEquals("80", celula(R.id.tl_estrategia_alternativa, 4, R.id.tv_dias));
        // 477,8 kg after pasture + 80 days × 1,5 kg = 597,80 kg, short of 600.
        assertEquals("597,80", celula(R.id.tl_estrategia_alternativa, 4, R.id.tv_evolucao_peso));
        assertEquals(string(R.string.mensagem_meses_para_abate) + ": 19", texto(R.id.tv_meses_abate_alternativa));
    }

    @Test
    public void etapas1a3RecusamCamposInvalidos() throws Exception {
        // An empty animal count raises a toast, while a count of 0 raises a field error instead.
        entraComoVisitante();
        clica(R.id.bt_proximo);
        assertEquals(string(R.string.mensagem_preencha_total_animais), toast());
        digita(R.id.et_total_animais, "0");
        clica(R.id.bt_proximo);
        assertEquals(string(R.string.mensagem_valor_invalido), ((EditText) view(R.id.et_total_animais)).getError());
        digita(R.id.et_total_animais, "50");
        clica(R.id.bt_proximo);

        assertTrue(fragmentoAtual() instanceof Etapa2Fragment);
        // A date typed as year-month-day is refused, and the day/month/year form is accepted.
        digita(R.id.et_data_inicio, "2026-06-01");
        clica(R.id.bt_proximo);
        assertEquals(string(R.string.mensagem_preencha_data_inicio), toast());
        digita(R.id.et_data_inicio, "01/11/2026");
        digita(R.id.et_numero_meses, "0");
        clica(R.id.bt_proximo);
        assertEquals(string(R.string.mensagem_preencha_numero_meses), toast());
        digita(R.id.et_numero_meses, "6");
        digita(R.id.et_peso_inicio, "300");
        // An end weight equal to the start weight is refused, so it has to be strictly greater.
        digita(R.id.et_peso_fim, "300");
        clica(R.id.bt_proximo);
        assertEquals(string(R.string.mensagem_peso_fim_menor_peso_inicio), toast());
        assertNotNull(((EditText) view(R.id.et_peso_fim)).getError());
        digita(R.id.et_peso_fim, "420");
        clica(R.id.bt_proximo);

        assertTrue(fragmentoAtual() instanceof Etapa3Fragment);
        // Confinement starts on, so its characteristics row is visible and the days are required.
        assertEquals(View.VISIBLE, view(R.id.ll_caracteristica_confinamento).getVisibility());
        clica(R.id.bt_proximo);
        assertEquals(string(R.string.mensagem_preencha_dias_confinamento), toast());
        // 01/11/2026 + 182 dias passa de 6 meses (01/05/2027)
        digita(R.id.et_dias_confinamento, "182");
        clica(R.id.bt_proximo);
        assertEquals(string(R.string.mensagem_confinamento_maior_estrategia), toast());
        assertTrue(fragmentoAtual() instanceof Etapa3Fragment);
        // Spinner position 1 turns confinement off and hides its fields, so the 182 days no longer
        // block Próximo.
        seleciona(R.id.s_confinamento, 1);
        assertEquals(View.GONE, view(R.id.ll_caracteristica_confinamento).getVisibility());
        clica(R.id.bt_proximo);
        assertTrue(fragmentoAtual() instanceof Etapa4Fragment);
    }
}
