/*
 * Drives the simulation wizard through its screens using the input and lookup helpers inherited
 * from TesteApp, and checks the budget step (Etapa6Fragment) and the report step (Etapa7Fragment).
 * One test runs a 24-month plan with confinement: input validation, unit prices copied between
 * rows, product and confinement totals, profit figures, unit prices surviving activity recreation,
 * and switching strategies in the report. The other runs a 12-month plan without confinement, from
 * the budget step through to exit. The tests share the steps of typing unit prices into table rows
 * and pressing Próximo, and they assert on the text formatted as "R$ 1.234,56".
 */
package br.com.obrira.TnBeefTrace.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

import br.com.obrira.TnBeefTrace.R;
import br.com.obrira.TnBeefTrace.TesteApp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class OrcamentoTest extends TesteApp {

    /**
     * Finds the unit-price EditText inside a row of a budget table. The row is picked through
     * linha, and both tests count rows from 1.
     */
    private EditText valorUnitario(int idTabela, int indice) {
        return linha(idTabela, indice).findViewById(R.id.et_valor_unitario_orcamento);
    }

    /**
     * Checks the given strings in order against rows 1 to n of the table. An empty argument list
     * asserts nothing.
     */
    private void confereValoresUnitarios(int idTabela, String... valores) {
        for (int indice = 1; indice <= valores.length; indice++) {
            assertEquals(valores[indice - 1], valorUnitario(idTabela, indice).getText().toString());
        }
    }

    /**
     * Leaves step 4, fills step 5 with fixed prices and presses Próximo. The daily confinement
     * rate is typed only when it is not null, so passing null tests both the refusal and the case
     * where the field is hidden.
     */
    private void preencheEtapa5(String diariaConfinamento) {
        clica(R.id.bt_proximo);
        digita(R.id.et_preco_arroba, "300");
        digita(R.id.et_rendimento_carcaca, "52");
        digita(R.id.et_custo_operacional_pasto, "20");
        digita(R.id.et_preco_reposicao, "2000");
        if (diariaConfinamento != null) {
            digita(R.id.et_diaria_confinamento, diariaConfinamento);
        }
        clica(R.id.bt_proximo);
    }

    @Test
    public void orcamentoERelatorioComConfinamento() throws Exception {
        // 24 months, a 600 kg target and 60 confinement days turn confinement on, so step 5 must
        // show the daily-rate field.
        preencheEtapas1a3("24", "600", "60");
        clica(R.id.bt_proximo);
        assertEquals(View.VISIBLE, view(R.id.ll_diaria_confinamento).getVisibility());
        // A lone decimal separator is not accepted as a price and sets an error on the field.
        digita(R.id.et_preco_arroba, ".");
        clica(R.id.bt_proximo);
        assertEquals(string(R.string.mensagem_valor_invalido), ((EditText) view(R.id.et_preco_arroba)).getError());
        digita(R.id.et_preco_arroba, "300");
        // A zero carcass yield raises both a toast and a field error.
        digita(R.id.et_rendimento_carcaca, "0");
        clica(R.id.bt_proximo);
        assertEquals(string(R.string.mensagem_preencha_rendimento_carcaca), toast());
        assertEquals(string(R.string.mensagem_valor_invalido), ((EditText) view(R.id.et_rendimento_carcaca)).getError());
        // With confinement on, leaving the daily rate blank keeps the wizard on step 5.
        preencheEtapa5(null);
        assertEquals(string(R.string.mensagem_preencha_diaria_confinamento), toast());
        assertTrue(fragmentoAtual() instanceof Etapa5Fragment);
        preencheEtapa5("12");

        // Sugerida: Lambisk S, BellMais, Lambisk S, BellMais; alternativa: Lambisk S, BellMais, Lambisk S
        assertTrue(fragmentoAtual() instanceof Etapa6Fragment);
        // 161 bags × R$ 80 = R$ 12.880. Typing the price in row 1 also fills row 3 and row 1 of
        // the alternative, which hold the same product.
        valorUnitario(R.id.tl_orcamento_estrategia_sugerida, 1).setText("80");
        assertEquals("161", celula(R.id.tl_orcamento_estrategia_sugerida, 1, R.id.tv_quantidade_sacos_orcamento));
        assertEquals("R$ 12.880,00", celula(R.id.tl_orcamento_estrategia_sugerida, 1, R.id.tv_total_produto));
        assertEquals("80", valorUnitario(R.id.tl_orcamento_estrategia_sugerida, 3).getText().toString());
        assertEquals("80", valorUnitario(R.id.tl_orcamento_estrategia_alternativa, 1).getText().toString());
        // (161 + 236) Lambisk S bags × 80 = 31.760, because only the Lambisk S rows have a price
        // so far.
        assertEquals("R$ 31.760,00", texto(R.id.tv_total_produtos_sugerida));
        clica(R.id.bt_proximo);
        // The unpriced BellMais rows block Próximo.
        assertEquals(string(R.string.mensagem_preencha_valor_unitario), toast());
        assertNotNull(valorUnitario(R.id.tl_orcamento_estrategia_sugerida, 2).getError());

        valorUnitario(R.id.tl_orcamento_estrategia_sugerida, 2).setText("60");
        valorUnitario(R.id.tl_orcamento_estrategia_alternativa, 3).setText("90");
        // 37.640 − 31.760 = 5.880, so the two BellMais rows at 60 add up to 98 bags.
        assertEquals("R$ 37.640,00", texto(R.id.tv_total_produtos_sugerida));
        // Alternativa: 161 x 80 + 57 x 60 + 236 x 90; 80 dias de confinamento x R$ 12 x 100
        assertEquals("R$ 37.540,00", texto(R.id.tv_total_produtos_alternativa));
        // 60 days × R$ 12 × 100 animals = 72.000, and the alternative's 80 days give 96.000.
        assertEquals("R$ 72.000,00", texto(R.id.tv_total_confinamento_sugerida));
        assertEquals("R$ 96.000,00", texto(R.id.tv_total_confinamento_alternativa));
        // Receita 651,95 kg x 52% / 15 x R$ 300 x 100 = 678.028; despesa 48.000 + 37.640 + 72.000 + 200.000
        assertEquals("R$ 320.388,00", texto(R.id.tv_lucro_total_sugerida));
        // 320.388 / 24 months = 13.349,50. For the alternative, the per-animal profit is (621.712
        // − 371.540) / 100 = 2.501,72, with a pasture cost of 20 × 19 months × 100 = 38.000.
        assertEquals("R$ 13.349,50", texto(R.id.tv_lucro_mensal_sugerida));
        // 597,8 kg x 52% / 15 x R$ 300 x 100 = 621.712; despesa 38.000 + 37.540 + 96.000 + 200.000
        assertEquals("R$ 2.501,72", texto(R.id.tv_lucro_animal_alternativa));

        // Ao virar a tela cada linha mantém o seu valor unitário
        principal = controlador.recreate().get();
        // After recreation the wizard stays on step 6, and each row keeps its own price rather
        // than repeating the first one.
        assertTrue(fragmentoAtual() instanceof Etapa6Fragment);
        confereValoresUnitarios(R.id.tl_orcamento_estrategia_sugerida, "80", "60", "80", "60");
        confereValoresUnitarios(R.id.tl_orcamento_estrategia_alternativa, "80", "60", "90");
        assertEquals("R$ 37.640,00", texto(R.id.tv_total_produtos_sugerida));
        assertEquals("R$ 37.540,00", texto(R.id.tv_total_produtos_alternativa));
        clica(R.id.bt_proximo);

        assertTrue(fragmentoAtual() instanceof Etapa7Fragment);
        // The report opens on the suggested strategy, and the button offers the other one.
        assertEquals(string(R.string.label_sugerida), texto(R.id.tv_titulo_estrategia));
        assertEquals(string(R.string.label_alternativa), texto(R.id.bt_outra_estrategia));
        assertEquals("100", texto(R.id.tv_total_animais_relatorio));
        assertEquals("Média Qualidade", texto(R.id.tv_caracteristica_pasto_relatorio));
        assertEquals("Junho", texto(R.id.tv_data_inicio_relatorio));
        assertEquals("60", texto(R.id.tv_dias_confinamento_relatorio));
        assertEquals("R$ 300,00", texto(R.id.tv_preco_arroba_relatorio));
        // tl_estrategia has the same child count as the suggested table on step 4. Row 3 of
        // tl_orcamentos is the repeated Lambisk S line priced at 80.
        assertEquals(6, ((TableLayout) view(R.id.tl_estrategia)).getChildCount());
        assertEquals(5, ((TableLayout) view(R.id.tl_orcamentos)).getChildCount());
        assertEquals("R$ 80,00", celula(R.id.tl_orcamentos, 3, R.id.tv_valor_unitario_orcamento));
        assertEquals("R$ 320.388,00", texto(R.id.tv_lucro_total_sugerida));

        // The toggle swaps the title and the button label and reloads the alternative's data: 80
        // days, with 90 in row 3.
        clica(R.id.bt_outra_estrategia);
        assertEquals(string(R.string.label_alternativa), texto(R.id.tv_titulo_estrategia));
        assertEquals(string(R.string.label_sugerida), texto(R.id.bt_outra_estrategia));
        assertEquals("80", texto(R.id.tv_dias_confinamento_relatorio));
        assertEquals(5, ((TableLayout) view(R.id.tl_estrategia)).getChildCount());
        assertEquals("R$ 90,00", celula(R.id.tl_orcamentos, 3, R.id.tv_valor_unitario_orcamento));
        clica(R.id.bt_outra_estrategia);
        assertEquals(string(R.string.label_sugerida), texto(R.id.tv_titulo_estrategia));

        // A new simulation goes back to the first step.
        clica(R.id.bt_nova_simulacao);
        assertTrue(fragmentoAtual() instanceof Etapa1Fragment);
    }

    @Test
    public void orcamentoSemConfinamentoESair() throws Exception {
        // Seca e águas: nenhuma das estratégias tem confinamento
        preencheEtapas1a3("12", "450", null);
        // 12 months ending at 450 kg with no confinement days hides the daily-rate field, so
        // preencheEtapa5(null) goes on to step 6.
        clica(R.id.bt_proximo);
        assertEquals(View.GONE, view(R.id.ll_diaria_confinamento).getVisibility());
        preencheEtapa5(null);

        assertTrue(fragmentoAtual() instanceof Etapa6Fragment);
        // Without confinement, the confinement total row is hidden.
        assertEquals(View.GONE, view(R.id.ll_total_confinamento_sugerida).getVisibility());
        TableLayout sugerida = view(R.id.tl_orcamento_estrategia_sugerida);
        TableLayout alternativa = view(R.id.tl_orcamento_estrategia_alternativa);
        // Só o separador decimal vale zero e o Próximo o recusa
        valorUnitario(R.id.tl_orcamento_estrategia_sugerida, 1).setText(".");
        assertEquals("R$ 0,00", texto(R.id.tv_total_produtos_sugerida));
        clica(R.id.bt_proximo);
        // The field that holds only "." gets the invalid-value error.
        assertEquals(string(R.string.mensagem_valor_invalido), valorUnitario(R.id.tl_orcamento_estrategia_sugerida, 1).getError());
        // Rows are addressed from 1 to childCount − 1, so every priced row of each table gets a
        // value.
        for (int indice = 1; indice < sugerida.getChildCount(); indice++) {
            valorUnitario(R.id.tl_orcamento_estrategia_sugerida, indice).setText("50");
        }
        for (int indice = 1; indice < alternativa.getChildCount(); indice++) {
            valorUnitario(R.id.tl_orcamento_estrategia_alternativa, indice).setText("70");
        }
        clica(R.id.bt_proximo);

        assertTrue(fragmentoAtual() instanceof Etapa7Fragment);
        // The report shows 0 confinement days and a smaller budget table.
        assertEquals("0", texto(R.id.tv_dias_confinamento_relatorio));
        assertEquals(3, ((TableLayout) view(R.id.tl_orcamentos)).getChildCount());
        clica(R.id.bt_sair);
        // Sair finishes the activity.
        assertTrue(principal.isFinishing());
    }
}
