/*
 * Fourth step: shows the result of the simulation. Each time its view is created, it runs the
 * calculation on the shared CalculoSimulacao and fetches a suggested strategy and a normalized
 * alternative. Each strategy is then laid out as table rows, one per period. It also shows each
 * strategy's months to slaughter and a green or red note on whether the target weight was reached,
 * using ProcessaEstrategia. The button moves on to Etapa5Fragment.
 */
package br.com.obrira.TnBeefTrace.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.obrira.TnBeefTrace.R;
import br.com.obrira.TnBeefTrace.controller.CalculoSimulacao;
import br.com.obrira.TnBeefTrace.controller.ProcessaEstrategia;
import br.com.obrira.TnBeefTrace.helper.DataHelper;
import br.com.obrira.TnBeefTrace.model.Estrategia;
import br.com.obrira.TnBeefTrace.model.Periodo;
import br.com.obrira.TnBeefTrace.model.Produto;

public class Etapa4Fragment extends Fragment implements View.OnClickListener {

    private CalculoSimulacao simulacao;
    private ProcessaEstrategia processaEstrategia;
    private DataHelper dataHelper;

    private Estrategia estrategiaSugerida;
    private Estrategia estrategiaAlternativa;

    private TableLayout tlEstrategiaSugerida;
    private TableLayout tlEstrategiaAlternativa;
    private TextView tvMesesAbateSugerida;
    private TextView tvAtingiuPesoSugerida;
    private TextView tvMesesAbateAlternativa;
    private TextView tvAtingiuPesoAlternativa;
    private Button btProximo;

    /**
     * Only obtains the shared helpers; the calculation itself waits until the view is built.
     */
    public Etapa4Fragment() {
        simulacao = CalculoSimulacao.getInstance();
        processaEstrategia = ProcessaEstrategia.getInstance();
        dataHelper = DataHelper.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_etapa4, null);

        tlEstrategiaSugerida = (TableLayout) view.findViewById(R.id.tl_estrategia_sugerida);
        tlEstrategiaAlternativa = (TableLayout) view.findViewById(R.id.tl_estrategia_alternativa);
        tvMesesAbateSugerida = (TextView) view.findViewById(R.id.tv_meses_abate_sugerida);
        tvAtingiuPesoSugerida = (TextView) view.findViewById(R.id.tv_atingiu_peso_sugerida);
        tvMesesAbateAlternativa = (TextView) view.findViewById(R.id.tv_meses_abate_alternativa);
        tvAtingiuPesoAlternativa = (TextView) view.findViewById(R.id.tv_atingiu_peso_alternativa);
        btProximo = (Button) view.findViewById(R.id.bt_proximo);
        btProximo.setOnClickListener(this);

        // Runs inside onCreateView, so the simulation is recomputed whenever the view is rebuilt,
        // including when the user comes back to this step from the back stack.
        simulacao.simula();

        estrategiaSugerida = simulacao.getEstrategiaSugerida();
        estrategiaAlternativa = simulacao.getEstrategiaAlternativaNormalizada();

        // The tables are filled only when both strategies exist; if either is null, both tables
        // keep just their layout content.
        if (estrategiaSugerida != null && estrategiaAlternativa != null) {
            preencheTabela(estrategiaSugerida, tlEstrategiaSugerida);
            preencheTabela(estrategiaAlternativa, tlEstrategiaAlternativa);
        }

        tvMesesAbateSugerida.setText(getString(R.string.mensagem_meses_para_abate) + ": " + processaEstrategia.calculaMesesAbate(estrategiaSugerida));
        tvMesesAbateAlternativa.setText(getString(R.string.mensagem_meses_para_abate) + ": " + processaEstrategia.calculaMesesAbate(estrategiaAlternativa));
        // Bold text is applied in both branches; only the colour and the message depend on whether
        // the weight was reached.
        if (processaEstrategia.atingiuPeso(estrategiaSugerida)) {
            tvAtingiuPesoSugerida.setTypeface(null, Typeface.BOLD);
            tvAtingiuPesoSugerida.setTextColor(getResources().getColor(R.color.verde_escuro));
            tvAtingiuPesoSugerida.setText(getString(R.string.mensagem_peso_atingido));
        } else {
            tvAtingiuPesoSugerida.setTypeface(null, Typeface.BOLD);
            tvAtingiuPesoSugerida.setTextColor(getResources().getColor(R.color.vermelho));
            tvAtingiuPesoSugerida.setText(getString(R.string.mensagem_peso_nao_atingido));
        }

        if (processaEstrategia.atingiuPeso(estrategiaAlternativa)) {
            tvAtingiuPesoAlternativa.setTypeface(null, Typeface.BOLD);
            tvAtingiuPesoAlternativa.setTextColor(getResources().getColor(R.color.verde_escuro));
            tvAtingiuPesoAlternativa.setText(getString(R.string.mensagem_peso_atingido));
        } else {
            tvAtingiuPesoAlternativa.setTypeface(null, Typeface.BOLD);
            tvAtingiuPesoAlternativa.setTextColor(getResources().getColor(R.color.vermelho));
            tvAtingiuPesoAlternativa.setText(getString(R.string.mensagem_peso_nao_atingido));
        }

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0); // esconde o teclado

        return view;
    }

    @Override
    public void onClick(View v) {
        // The button is the only view registered here, so the click's source is not checked.
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .addToBackStack("Etapa 4")
                .replace(R.id.conteudo_principal_frame, new Etapa5Fragment())
                .commit();
    }

    /**
     * Adds one inflated row per period, in the order the strategy's list returns them. The rows go
     * into the freshly inflated table from onCreateView, so each visit starts from the layout's
     * own rows.
     */
    private void preencheTabela(Estrategia estrategia, TableLayout tableLayout) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (Periodo periodo : estrategia.getListaPeriodos()) {
            TableRow novaLinha = (TableRow) layoutInflater.inflate(R.layout.layout_linha_tabela_estrategia, null);

            TextView tvPeriodo = (TextView) novaLinha.findViewById(R.id.tv_periodo);
            String periodoTexto = null;
            // Dry and wet-season periods get a month suffix built from their start and end dates,
            // and confinement shows the label alone. Any other description leaves the text null.
            switch (periodo.getDescricao()) {
                case Periodo.SECA:
                    periodoTexto = getString(R.string.seca) + dataHelper.retornaSufixoMesesInicioFim(periodo.getDataInicio(), periodo.getDataFim());
                    break;
                case Periodo.AGUAS:
                    periodoTexto = getString(R.string.aguas) + dataHelper.retornaSufixoMesesInicioFim(periodo.getDataInicio(), periodo.getDataFim());
                    break;
                case Periodo.CONFINAMENTO:
                    periodoTexto = getString(R.string.confinamento);
                    break;
            }
            tvPeriodo.setText(periodoTexto);

            TextView tvDias = (TextView) novaLinha.findViewById(R.id.tv_dias);
            tvDias.setText(Long.toString(periodo.getDuracao()));

            TextView tvProduto = (TextView) novaLinha.findViewById(R.id.tv_produto);
            Produto produto = periodo.getProduto();
            // A period without a product leaves the product cell as the layout defines it.
            if (produto != null) {
                tvProduto.setText(produto.getNome());
            }

            TextView tvGanhoMedioDiario = (TextView) novaLinha.findViewById(R.id.tv_ganho_medio_diario);
            // The format uses the default locale, so the decimal separator follows the device
            // language; for example, 1.5 becomes "1,50" in Portuguese.
            tvGanhoMedioDiario.setText(String.format("%.2f", periodo.getGanhoMedioDiario()));

            TextView tvEvolucaoPeso = (TextView) novaLinha.findViewById(R.id.tv_evolucao_peso);
            tvEvolucaoPeso.setText(String.format("%.2f", periodo.getEvolucaoPeso()));

            tableLayout.addView(novaLinha);
        }
    }
}
