/*
 * Builds the budget screen for the suggested and normalized alternative strategies. It shows
 * slaughter months, slaughter weight and confinement totals, and one row per non-confinement
 * feeding period in which the user types a unit price. Each row's TextWatcher keeps the row total
 * and its table's product total up to date incrementally. It stores prices and totals in the
 * shared ParametrosOrcamento and refreshes the profit comparison through CalculoOrcamento. It then
 * copies the price to the next row with the same product, which can cascade down both tables.
 * Typed prices survive recreation through onSaveInstanceState and onActivityCreated, and the next
 * button opens Etapa7Fragment only when every price is positive.
 */
package br.com.obrira.TnBeefTrace.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obrira.TnBeefTrace.R;
import br.com.obrira.TnBeefTrace.controller.CalculoOrcamento;
import br.com.obrira.TnBeefTrace.controller.CalculoSimulacao;
import br.com.obrira.TnBeefTrace.controller.ProcessaEstrategia;
import br.com.obrira.TnBeefTrace.helper.MoedaHelper;
import br.com.obrira.TnBeefTrace.helper.NumeroHelper;
import br.com.obrira.TnBeefTrace.model.Estrategia;
import br.com.obrira.TnBeefTrace.model.ParametrosOrcamento;
import br.com.obrira.TnBeefTrace.model.Periodo;

import java.util.ArrayList;
import java.util.Iterator;

public class Etapa6Fragment extends Fragment implements View.OnClickListener
{
    /* Instancia das classes de cálculo */
    private CalculoSimulacao calculoSimulacao = CalculoSimulacao.getInstance();
    /**
     * Computes total, monthly and per-animal profit for the comparison table each time a unit
     * price changes.
     */
    private CalculoOrcamento calculoOrcamento = CalculoOrcamento.getInstance();
    /**
     * Answers strategy questions used here: whether a strategy has confinement, its confinement
     * cost, slaughter months, slaughter weight and whether that weight was reached.
     */
    private ProcessaEstrategia processaEstrategia = ProcessaEstrategia.getInstance();

    /* Instancia dados informados pelo usuário para realizar o orçamento */
    private ParametrosOrcamento parametrosOrcamento = ParametrosOrcamento.getInstance();

    /* Instância estratégias do cenário */
    private Estrategia estrategiaSugerida = calculoSimulacao.getEstrategiaSugerida();
    /**
     * Both strategies are read from CalculoSimulacao when this fragment object is created. All
     * tables, labels and profit figures on this screen use these two references.
     */
    private Estrategia estrategiaAlternativa = calculoSimulacao.getEstrategiaAlternativaNormalizada();

    /**
     * Converts floats to currency text for the labels and parses that text back to floats. The
     * running product totals depend on this round trip.
     */
    private MoedaHelper moedaHelper = MoedaHelper.getInstance();

    /* Estrategia sugerida */
    private TextView tvTotalProdutosSugerida;
    private TextView tvMesesAbateSugerida;
    private TextView tvPesoAbateSugerida;

    /* Estrategia alternativa */
    private TextView tvTotalProdutosAlternativa;
    private TextView tvMesesAbateAlternativa;
    private TextView tvPesoAbateAlternativa;

    /* Tabela de comparação */
    private TextView tvLucroTotalSugerida;
    /**
     * Filled only by preencheTabelaComparacao, which runs after each unit price edit, not when the
     * view is created.
     */
    private TextView tvLucroTotalAlternativa;
    private TextView tvLucroMensalSugerida;
    private TextView tvLucroMensalAlternativa;
    private TextView tvLucroAnimalSugerida;
    private TextView tvLucroAnimalAlternativa;

    /* ArrayList de EditTexts dinâmicos da tabela de orçamento */
    private ArrayList<EditText> etValorUnitarioArrayList;

    /* ArrayList de períodos das estratégias sugerida e alternativa */
    private ArrayList<Periodo> periodoArrayList;

    private Button btProximo;

    /**
     * True when either strategy has confinement. Both confinement total rows are then shown
     * together, never just one.
     */
    private boolean temConfinamento;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_etapa6, null);

        TableLayout tlOrcamentoEstrategiaSugerida = (TableLayout)
                view.findViewById(R.id.tl_orcamento_estrategia_sugerida);
        TableLayout tlOrcamentoEstrategiaAlternativa = (TableLayout)
                view.findViewById(R.id.tl_orcamento_estrategia_alternativa);

        tvTotalProdutosSugerida = (TextView) view.findViewById(R.id.tv_total_produtos_sugerida);
        tvTotalProdutosAlternativa = (TextView) view.findViewById(R.id.tv_total_produtos_alternativa);

        /* linearLayout e textView de gasto total confinamento sugerida e alternativa */
        LinearLayout llTotalConfinamentoSugerida = (LinearLayout) view.findViewById(R.id.ll_total_confinamento_sugerida);
        LinearLayout llTotalConfinamentoAlternativa = (LinearLayout) view.findViewById(R.id.ll_total_confinamento_alternativa);

        TextView tvTotalConfinamentoSugerida = (TextView) view.findViewById(R.id.tv_total_confinamento_sugerida);
        TextView tvTotalConfinamentoAlternativa = (TextView) view.findViewById(R.id.tv_total_confinamento_alternativa);

        temConfinamento = processaEstrategia.temConfinamento(calculoSimulacao.getEstrategiaSugerida()) ||
                processaEstrategia.temConfinamento(calculoSimulacao.getEstrategiaAlternativaNormalizada());

        if (temConfinamento)
        {
            llTotalConfinamentoSugerida.setVisibility(View.VISIBLE);
            // Each strategy's confinement spending is shown even if only the other strategy has
            // confinement, since the flag covers both.
            tvTotalConfinamentoSugerida.setText(moedaHelper.converteParaMoeda(processaEstrategia.
                    calculaGastoTotalConfinamento(estrategiaSugerida)));
            llTotalConfinamentoAlternativa.setVisibility(View.VISIBLE);
            tvTotalConfinamentoAlternativa.setText(moedaHelper.converteParaMoeda(processaEstrategia.
                    calculaGastoTotalConfinamento(estrategiaAlternativa)));
        }
        else
        {
            llTotalConfinamentoSugerida.setVisibility(View.GONE);
            llTotalConfinamentoAlternativa.setVisibility(View.GONE);
        }

        /* Meses do Abate */
        tvMesesAbateSugerida = (TextView) view.findViewById(R.id.tv_abate_meses_sugerida);
        tvMesesAbateAlternativa = (TextView) view.findViewById(R.id.tv_abate_meses_alternativa);
        // Months to slaughter are computed by ProcessaEstrategia and shown as plain integers.
        tvMesesAbateSugerida.setText(Integer.toString(processaEstrategia.calculaMesesAbate(estrategiaSugerida)));
        tvMesesAbateAlternativa.setText(Integer.toString(processaEstrategia.calculaMesesAbate(estrategiaAlternativa)));

        /* Peso para abate */
        tvPesoAbateSugerida = (TextView) view.findViewById(R.id.tv_abate_peso_sugerida);
        tvPesoAbateAlternativa = (TextView) view.findViewById(R.id.tv_abate_peso_alternativa);
        // Colors depend on whether each strategy reached its slaughter weight: dark green if it
        // did, red otherwise.
        configuraCoresPesoAbate();
        // One decimal in the device's default locale, for example 452.37 is shown as 452.4.
        tvPesoAbateSugerida.setText(String.format("%.1f", processaEstrategia.calculaPesoAbate(estrategiaSugerida)));
        tvPesoAbateAlternativa.setText(String.format("%.1f", processaEstrategia.calculaPesoAbate(estrategiaAlternativa)));

        /* TextView da tabela de comparação */
        tvLucroTotalSugerida = (TextView)view.findViewById(R.id.tv_lucro_total_sugerida);
        tvLucroTotalAlternativa = (TextView)view.findViewById(R.id.tv_lucro_total_alternativa);
        tvLucroMensalSugerida = (TextView)view.findViewById(R.id.tv_lucro_mensal_sugerida);
        tvLucroMensalAlternativa = (TextView)view.findViewById(R.id.tv_lucro_mensal_alternativa);
        tvLucroAnimalSugerida = (TextView)view.findViewById(R.id.tv_lucro_animal_sugerida);
        tvLucroAnimalAlternativa = (TextView)view.findViewById(R.id.tv_lucro_animal_alternativa);

        /* Inicia arrayLists */
        etValorUnitarioArrayList = new ArrayList<>();
        // Parallel lists: index i in etValorUnitarioArrayList belongs to the period at index i in
        // periodoArrayList. Both tables append to the same pair of lists, suggested rows first,
        // then alternative rows, so saving, restoring, validation and the copy-down all walk that
        // combined order.
        periodoArrayList = new ArrayList<>();

        /* Preenche tabelas de acordo com a estratégia sugerida e alternativa */
        preencheTabela(estrategiaSugerida, tlOrcamentoEstrategiaSugerida, tvTotalProdutosSugerida);
        // The order of these two calls fixes the list order above. Restoring saved prices and
        // copying down rely on it.
        preencheTabela(estrategiaAlternativa, tlOrcamentoEstrategiaAlternativa, tvTotalProdutosAlternativa);

        btProximo = (Button) view.findViewById(R.id.bt_proximo);
        btProximo.setOnClickListener(this);

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService
                (Activity.INPUT_METHOD_SERVICE);
        // Closes any keyboard left open from step 5.
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

        return view;
    }

    @Override
    public void onClick(View v)
    {
        // Only btProximo has this listener, so the view is not checked. Nothing happens unless
        // every unit price is valid.
        if (verificaCampos())
        {
            /* Adiciona Fragment do relatório */
            Etapa7Fragment relatorioFragment = new Etapa7Fragment();
            FragmentManager fragmentManager = getFragmentManager();
            // add, not replace, leaves this fragment in the container under the report. Popping
            // the back stack removes only the report.
            fragmentManager.beginTransaction().addToBackStack("Etapa 6")
                    .add(R.id.conteudo_principal_frame, relatorioFragment).commit();
        }
    }

    /**
     * Walks the unit price fields of both tables in list order. The first empty or non-positive
     * value is flagged with a toast, an error and focus, and the check stops there. With no rows
     * at all it returns true.
     */
    public boolean verificaCampos()
    {
        boolean camposValidos = false;

        for (EditText etValorUnitario : etValorUnitarioArrayList)
        {
            /* Verifica se campo valor unitario esta preenchido */
            String valorUnitario = etValorUnitario.getText().toString();
            if (valorUnitario.isEmpty())
            {
                Toast.makeText(getActivity(), getString(R.string.mensagem_preencha_valor_unitario),
                        Toast.LENGTH_SHORT).show();
                etValorUnitario.setError(getString(R.string.mensagem_campo_obrigatorio));
                etValorUnitario.requestFocus();
                // Early exit with camposValidos still false.
                return camposValidos;
            }
            /* Verifica se valor unitário do produto é maior que zero */
            if (NumeroHelper.getInstance().converteParaFloat(valorUnitario) <= 0.0f)
            {
                Toast.makeText(getActivity(), getString(R.string.mensagem_preencha_valor_unitario),
                        Toast.LENGTH_SHORT).show();
                etValorUnitario.setError(getString(R.string.mensagem_valor_invalido));
                etValorUnitario.requestFocus();
                return camposValidos;
            }
        }

        // Reached only when every field passed.
        camposValidos = true;
        return camposValidos;
    }

    /* Coloca produtos na tabela de acordo com a estratégia sugerida ou alternativa */
    private void preencheTabela(Estrategia estrategia, TableLayout tableLayout, final TextView totalProdutos)
    {
        // The system inflater is used because rows are built outside onCreateView's inflater
        // parameter.
        LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService
                (Activity.LAYOUT_INFLATER_SERVICE);

        // Each period of the strategy becomes at most one row, in the order the strategy lists
        // them.
        for (final Periodo periodo: estrategia.getListaPeriodos())
        {
            /* Ignora períodos de confinamento */
            if (periodo.getDescricao() != Periodo.CONFINAMENTO)
            {
                // Confinement periods get no row. They therefore have no unit price field, no
                // entry in the parallel lists and nothing stored in the price and total maps.
                final TableRow novaLinha = (TableRow)layoutInflater.inflate(R.layout.
                        layout_linha_tabela_orcamento, null);

                /* Nome do produto */
                TextView tvProduto = (TextView)novaLinha.findViewById(R.id.tv_produto_orcamento);
                tvProduto.setText(periodo.getProduto().getNome());

                /* Quantidade de saco */
                TextView tvQuantidadeSacos = (TextView)novaLinha.findViewById(R.id.tv_quantidade_sacos_orcamento);

                // The bag count is the consumption rounded up, for example 12.3 gives 13 and 12.0
                // stays 12. The float goes through its decimal string, so the rounding acts on the
                // value as printed rather than on its binary widening.
                final long quantidadeSacos = (long)Math.ceil(Double.valueOf
                        (Float.toString(periodo.getConsumoTotal())));
                tvQuantidadeSacos.setText(Long.toString(quantidadeSacos));

                /* TextView da célula total */
                final TextView tvTotal = (TextView)novaLinha.findViewById(R.id.tv_total_produto);

                /* Valor unitário do produto */
                final EditText etValorUnitario = (EditText)novaLinha.findViewById(R.id.et_valor_unitario_orcamento);
                // One watcher per row. Each holds its own previous row total, so edits in one row
                // never disturb another row's bookkeeping.
                etValorUnitario.addTextChangedListener(new TextWatcher()
                {
                    // Row total computed from the text as it was just before the current edit;
                    // onTextChanged subtracts it from the running total.
                    float totalLinhaAnterior = 0.0f;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                        float valorUnitario;

                        // In beforeTextChanged, s still holds the old text, so this measures the
                        // row before the edit. An empty field counts as zero.
                        if (!s.toString().isEmpty())
                        {
                            valorUnitario = NumeroHelper.getInstance().converteParaFloat(s.toString());
                        }
                        else
                        {
                            valorUnitario = 0.0f;
                        }

                        /* Salva o valor da linha antes das alterações */
                        totalLinhaAnterior = quantidadeSacos * valorUnitario;
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                        float valorUnitario;

                        // The field now holds the new text; empty again counts as zero, so
                        // clearing a field removes its row total from the sum.
                        if (!etValorUnitario.getText().toString().isEmpty())
                        {
                            valorUnitario = NumeroHelper.getInstance().converteParaFloat(etValorUnitario.getText().toString());
                        }
                        else
                        {
                            valorUnitario = 0.0f;
                        }

                        // New row total as bag count times price, for example 10 bags at 6 gives
                        // 60.
                        float totalLinha = quantidadeSacos * valorUnitario;

                        /* String com total de valores inseridos en todos os campos do orçamento*/
                        String totalProdutosString = totalProdutos.getText().toString();

                        float totalProdutosFloat;
                        // The table total is kept as the label's own currency text, parsed back
                        // here. Example: label 200, old row 50 (10 bags at 5), new row 60 gives
                        // 200 - 50 + 60 = 210. An empty label counts as zero.
                        totalProdutosFloat = totalProdutosString.isEmpty() ? 0.0f :
                                moedaHelper.converteParaFloat(totalProdutosString);

                        /* Soma todos os parciais e diminui o parcial anterior */
                        totalProdutosFloat = totalProdutosFloat - totalLinhaAnterior + totalLinha;

                        /* Atualiza célula total da linha */
                        tvTotal.setText(moedaHelper.converteParaMoeda(totalLinha));
                        /* Atualiza o valor do order de compra de todos os produtos */
                        totalProdutos.setText(moedaHelper.converteParaMoeda(totalProdutosFloat));
                        /* Salva os novos valores unitário */
                        parametrosOrcamento.getPeriodoValorUnitarioProduto().put(periodo, valorUnitario);
                        // Both maps are keyed by Periodo, so a later edit of the same row
                        // overwrites its earlier price and total.
                        parametrosOrcamento.getPeriodoTotalProduto().put(periodo, totalLinha);
                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        /* Atualiza total de produtos da estratégia sugerida */
                        String totalProdutosSugeridaString = tvTotalProdutosSugerida.getText().toString();
                        float totalProdutoSugeridaFloat;
                        if (totalProdutosSugeridaString.isEmpty())
                        {
                            totalProdutoSugeridaFloat = 0.0f;
                        }
                        else
                        {
                            totalProdutoSugeridaFloat = moedaHelper.converteParaFloat(totalProdutosSugeridaString);
                        }

                        // Both tables' totals are stored after every edit, whichever table the
                        // edited row belongs to.
                        parametrosOrcamento.setTotalProdutosSugerida(totalProdutoSugeridaFloat);

                        /* Atualiza total de produtos da estratégia alternativa */
                        String totalProdutosAlternativaString = tvTotalProdutosAlternativa.getText().toString();
                        float totalProdutosAlternativaFloat;
                        if (totalProdutosAlternativaString.isEmpty())
                        {
                            totalProdutosAlternativaFloat = 0.0f;
                        }
                        else
                        {
                            totalProdutosAlternativaFloat = moedaHelper.converteParaFloat(totalProdutosAlternativaString);
                        }

                        parametrosOrcamento.setTotalProdutosAlternativa(totalProdutosAlternativaFloat);

                        // Runs after both totals are stored in parametrosOrcamento, so every edit
                        // refreshes all six profit labels.
                        preencheTabelaComparacao();
                        // Copying into the next field fires that field's own watcher, which copies
                        // again. One edit can therefore fill every following row with the same
                        // product name, including rows in the alternative table.
                        repeteValorPrimeiroProdutoIgualAbaixo(etValorUnitario);
                    }
                });

                /* Salva o EditText valor unitário e o periodo */
                etValorUnitarioArrayList.add(etValorUnitario);
                // Added together with the field above, which keeps the two lists aligned by index.
                periodoArrayList.add(periodo);

                // Rows are added in period order under any rows already in the layout.
                tableLayout.addView(novaLinha);
            }
        }
    }

    /**
     * Fills total, monthly and per-animal profit for both strategies from CalculoOrcamento,
     * formatted as currency.
     */
    private void preencheTabelaComparacao()
    {
        tvLucroTotalSugerida.setText(moedaHelper.converteParaMoeda(calculoOrcamento.calculaLucro(estrategiaSugerida)));
        tvLucroTotalAlternativa.setText(moedaHelper.converteParaMoeda(calculoOrcamento.calculaLucro(estrategiaAlternativa)));
        tvLucroMensalSugerida.setText(moedaHelper.converteParaMoeda(calculoOrcamento.calculaLucroMensal(estrategiaSugerida)));
        tvLucroMensalAlternativa.setText(moedaHelper.converteParaMoeda(calculoOrcamento.calculaLucroMensal(estrategiaAlternativa)));
        tvLucroAnimalSugerida.setText(moedaHelper.converteParaMoeda(calculoOrcamento.calculaLucroAnimal(estrategiaSugerida)));
        tvLucroAnimalAlternativa.setText(moedaHelper.converteParaMoeda(calculoOrcamento.calculaLucroAnimal(estrategiaAlternativa)));
    }

    /* Configura a cor dos TextView de acordo com o peso para abate das estratégias*/
    private void configuraCoresPesoAbate()
    {
        /* Muda a cor do valor peso abate sugerida de acordo com o valor */
        if (processaEstrategia.atingiuPeso(estrategiaSugerida))
        {
            // getColor on Resources takes the color resource and returns the packed color value.
            tvPesoAbateSugerida.setTextColor(getResources().getColor(R.color.verde_escuro));
        }
        else
        {
            tvPesoAbateSugerida.setTextColor(getResources().getColor(R.color.vermelho));
        }

        /* Muda a cor do valor peso abate alternativa de acordo com o valor */
        if (processaEstrategia.atingiuPeso(estrategiaAlternativa))
        {
            tvPesoAbateAlternativa.setTextColor(getResources().getColor(R.color.verde_escuro));
        }
        else
        {
            tvPesoAbateAlternativa.setTextColor(getResources().getColor(R.color.vermelho));
        }
    }

    /* Preenche os valores unitários da tabela e mantem eles se virar de tela */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        // Runs after onCreateView, so the rows and etValorUnitarioArrayList already exist when
        // saved prices are restored.
        super.onActivityCreated(savedInstanceState);

        // Only when the fragment is recreated, for example after rotation. The saved strings are
        // assigned to the fields in the same combined order in which onSaveInstanceState read
        // them.
        if (savedInstanceState != null)
        {
            ArrayList<String> valoresUnitarios = savedInstanceState.getStringArrayList("VALORES_UNITARIOS");
            Iterator<String> iterator = valoresUnitarios.iterator();

            for (EditText et : etValorUnitarioArrayList)
            {
                // Each setText fires that row's watcher, so row totals, table totals, the stored
                // maps and the comparison are rebuilt from the restored prices.
                et.setText(iterator.next());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saves the base fragment state before the prices are added to the bundle.
        super.onSaveInstanceState(outState);

        // Raw field text is saved, empty strings included, so the restored list has one entry per
        // field in the same order.
        ArrayList<String> valoresUnitarios = new ArrayList<>();

        for (EditText et : etValorUnitarioArrayList)
        {
            valoresUnitarios.add(et.getText().toString());
        }

        // Read back under the same key in onActivityCreated.
        outState.putStringArrayList("VALORES_UNITARIOS", valoresUnitarios);
    }

    /* Copia o valor unitário para o próximo campo abaixo com o mesmo produto */
    private void repeteValorPrimeiroProdutoIgualAbaixo (EditText et)
    {
        // The index locates this field's period in the parallel list.
        int indiceAtual = etValorUnitarioArrayList.indexOf(et);
        Periodo periodoAtual = periodoArrayList.get(indiceAtual);
        EditText proximoEditTextAbaixo;
        Periodo proximoPeriodoAbaixo;

        // Scans only the rows after the edited one, crossing from the suggested table into the
        // alternative table when needed.
        for (int i = indiceAtual + 1; i < periodoArrayList.size(); i++)
        {
            proximoPeriodoAbaixo = periodoArrayList.get(i);
            proximoEditTextAbaixo = etValorUnitarioArrayList.get(i);
            // Rows match by product name. For rows A, B, A, editing the first A copies its value
            // into the third row and skips B.
            if (proximoPeriodoAbaixo.getProduto().getNome().equals(periodoAtual.getProduto().getNome()))
            {
                // Only the first match below is changed; that field's watcher carries the value on
                // to the next match. If nothing matches, no field changes.
                proximoEditTextAbaixo.setText(et.getText().toString());
                break;
            }
        }
    }
}
