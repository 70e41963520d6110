/*
 * Collects the budget prices for the sale and replacement of the cattle, plus a daily confinement
 * cost when it applies, and stores them in the shared ParametrosOrcamento instance before opening
 * step 6. onCreateView decides whether the confinement field appears, based on the two strategies
 * held by CalculoSimulacao. It records that decision in temConfinamento, which onClick and
 * verificaCampos both read. Pressing the next button runs verificaCampos first. Only when every
 * required field passes are the values parsed and written, and the screen is replaced by
 * Etapa6Fragment.
 */
package br.com.obrira.TnBeefTrace.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.obrira.TnBeefTrace.R;
import br.com.obrira.TnBeefTrace.controller.CalculoSimulacao;
import br.com.obrira.TnBeefTrace.controller.ProcessaEstrategia;
import br.com.obrira.TnBeefTrace.helper.NumeroHelper;
import br.com.obrira.TnBeefTrace.model.ParametrosOrcamento;

public class Etapa5Fragment extends Fragment implements View.OnClickListener
{
    /**
     * Singletons shared across the steps: CalculoSimulacao supplies the suggested and normalized
     * alternative strategies computed earlier. ParametrosOrcamento receives the values typed here,
     * and Etapa6Fragment works on the same instance.
     */
    private CalculoSimulacao calculoSimulacao = CalculoSimulacao.getInstance();
    private ProcessaEstrategia processaEstrategia = ProcessaEstrategia.getInstance();
    private ParametrosOrcamento parametrosOrcamento = ParametrosOrcamento.getInstance();

    private Button btProximo;

    private EditText etPrecoArroba;
    private EditText etRendimentoCarcaca;
    private EditText etCustoOperacionalPasto;
    private EditText etPrecoReposicao;
    private EditText etDiariaConfinamento;

    /**
     * Computed once in onCreateView; true when either strategy has confinement. It decides whether
     * the daily confinement field is validated and stored, so it must stay consistent with that
     * field's visibility.
     */
    private boolean temConfinamento;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated without attaching it to the container; the fragment manager adds
        // the returned view itself.
        View view = inflater.inflate(R.layout.fragment_etapa5, null);

        etPrecoArroba = (EditText) view.findViewById(R.id.et_preco_arroba);
        etRendimentoCarcaca = (EditText) view.findViewById(R.id.et_rendimento_carcaca);
        etCustoOperacionalPasto = (EditText) view.findViewById(R.id.et_custo_operacional_pasto);
        etPrecoReposicao = (EditText) view.findViewById(R.id.et_preco_reposicao);
        LinearLayout llDiariaConfinamento = (LinearLayout) view.findViewById(R.id.ll_diaria_confinamento);

        // Either strategy is enough. For example, a suggested strategy with only pasture and an
        // alternative with confinement still gives true and shows the field.
        temConfinamento = processaEstrategia.temConfinamento(calculoSimulacao.getEstrategiaSugerida()) ||
                processaEstrategia.temConfinamento(calculoSimulacao.getEstrategiaAlternativaNormalizada());

        if (temConfinamento)
        {
            llDiariaConfinamento.setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE also removes the row from the layout. Its value is then neither required by
            // verificaCampos nor written by onClick.
            llDiariaConfinamento.setVisibility(View.GONE);
        }
        // Looked up even when its row is hidden; it is read only when temConfinamento is true.
        etDiariaConfinamento = (EditText) view.findViewById(R.id.et_diaria_confinamento);

        btProximo = (Button) view.findViewById(R.id.bt_proximo);
        btProximo.setOnClickListener(this);

        // Closes the soft keyboard, which may still be open from the previous step, when this
        // step's view is created.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService
                (Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

        return view;
    }

    @Override
    public void onClick(View v)
    {
        // This fragment registers itself as listener only on btProximo, so other views never reach
        // this branch.
        if (v == btProximo)
        {
            /* Se todos os campos não estiverem preenchidos não executa nenhuma ação */
            if (verificaCampos())
            {
                // Runs only after verificaCampos returned true. Each value is parsed straight from
                // the field text with Float.valueOf, except carcass yield, which is read as a
                // whole number with Integer.valueOf.
                parametrosOrcamento.setPrecoArroba(Float.valueOf(etPrecoArroba.getText().toString()));
                parametrosOrcamento.setRendimentoCarcaca(Integer.valueOf(etRendimentoCarcaca.getText().toString()));
                parametrosOrcamento.setCustoOperacional(Float.valueOf(etCustoOperacionalPasto.getText().toString()));
                parametrosOrcamento.setPrecoReposicao(Float.valueOf(etPrecoReposicao.getText().toString()));
                // Without confinement this setter is skipped, so any daily value already in the
                // singleton is left as it was.
                if (temConfinamento)
                {
                    parametrosOrcamento.setDiariaConfinamento(Float.valueOf(etDiariaConfinamento
                            .getText().toString()));
                }

                // replace with addToBackStack lets the back button undo the transaction and bring
                // step 5 back in place of step 6.
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().addToBackStack("Etapa 5")
                        .replace(R.id.conteudo_principal_frame, new Etapa6Fragment()).commit();
            }
        }
    }

    /**
     * Checks the fields in screen order and stops at the first failure: price per arroba, carcass
     * yield, pasture operational cost, replacement price, then daily confinement. Each failure
     * shows a toast, sets an error on the field and moves focus to it, so only one field is
     * flagged per click.
     */
    public boolean verificaCampos()
    {
        // Becomes true only in the innermost else. Every early exit and failed branch returns
        // false.
        boolean camposValidos = false;

        Context context = getActivity().getApplicationContext();

        /* Verifica se campo Preço da arroba esta preenchido */
        String precoArroba = etPrecoArroba.getText().toString();
        // Emptiness is tested before the numeric conversion, so NumeroHelper is never given an
        // empty string.
        if (precoArroba.isEmpty())
        {
            Toast.makeText(context, context.getString(R.string.mensagem_preencha_preco_arroba), Toast.LENGTH_SHORT)
                    .show();
            etPrecoArroba.setError(getString(R.string.mensagem_campo_obrigatorio));
            etPrecoArroba.requestFocus();
        }
        /* Verifica se preço da arroba é maior que zero */
        else if (NumeroHelper.getInstance().converteParaFloat(precoArroba) <= 0.0f)
        {
            // Zero or negative values land here. The toast is the same as for an empty field; only
            // the error text on the field differs.
            Toast.makeText(context, context.getString(R.string.mensagem_preencha_preco_arroba), Toast.LENGTH_SHORT)
                    .show();
            etPrecoArroba.setError(getString(R.string.mensagem_valor_invalido));
            etPrecoArroba.requestFocus();
        }
        else
        {
            /* Verifica se campo Rendimento Carcaça esta preenchido */
            String rendimentoCarcaca = etRendimentoCarcaca.getText().toString();
            // Reached only after the price per arroba passed both checks; the same pattern repeats
            // for each later field.
            if (rendimentoCarcaca.isEmpty())
            {
                Toast.makeText(context, context.getString(R.string.mensagem_preencha_rendimento_carcaca),
                        Toast.LENGTH_SHORT).show();
                etRendimentoCarcaca.setError(getString(R.string.mensagem_campo_obrigatorio));
                etRendimentoCarcaca.requestFocus();
            }
            /* Verifica se rendimento carcaça é maior que zero */
            else if (NumeroHelper.getInstance().converteParaInteiro(rendimentoCarcaca) <= 0)
            {
                // Carcass yield is converted as an integer, so it must be at least 1 to pass.
                Toast.makeText(context, context.getString(R.string.mensagem_preencha_rendimento_carcaca),
                        Toast.LENGTH_SHORT).show();
                etRendimentoCarcaca.setError(getString(R.string.mensagem_valor_invalido));
                etRendimentoCarcaca.requestFocus();
            }
            else
            {
                /* Verifica se o campo Custo Operacional do Pasto esta preenchido */
                String custoOperacionalPasto = etCustoOperacionalPasto.getText().toString();
                if (custoOperacionalPasto.isEmpty())
                {
                    Toast.makeText(context, context.getString(R.string.
                            mensagem_preencha_custo_operacional_pasto), Toast.LENGTH_SHORT).show();
                    etCustoOperacionalPasto.setError(getString(R.string.mensagem_campo_obrigatorio));
                    etCustoOperacionalPasto.requestFocus();
                }
                /* Verifica se custo operacional do pasto é maior que zero */
                else if (NumeroHelper.getInstance().converteParaFloat(custoOperacionalPasto) <= 0.0f)
                {
                    Toast.makeText(context, context.getString(R.string.
                            mensagem_preencha_custo_operacional_pasto), Toast.LENGTH_SHORT).show();
                    etCustoOperacionalPasto.setError(getString(R.string.mensagem_valor_invalido));
                    etCustoOperacionalPasto.requestFocus();
                }
                else
                {
                    /* Verifica se o campo Preço da Reposição esta preenchido */
                    String precoReposicao = etPrecoReposicao.getText().toString();
                    if (precoReposicao.isEmpty())
                    {
                        Toast.makeText(context, context.getString(R.string.mensagem_preencha_preco_reposicao),
                                Toast.LENGTH_SHORT).show();
                        etPrecoReposicao.setError(getString(R.string.mensagem_campo_obrigatorio));
                        etPrecoReposicao.requestFocus();
                    }
                    /* Verifica se preço da reposição é maior que zero */
                    else if (NumeroHelper.getInstance().converteParaFloat(precoReposicao) <= 0.0f)
                    {
                        Toast.makeText(context, context.getString(R.string.mensagem_preencha_preco_reposicao),
                                Toast.LENGTH_SHORT).show();
                        etPrecoReposicao.setError(getString(R.string.mensagem_valor_invalido));
                        etPrecoReposicao.requestFocus();
                    }
                    else
                    {
                        // The confinement field is checked only when it is visible. Otherwise
                        // validation succeeds after the replacement price.
                        if (temConfinamento)
                        {
                            /* Verifica se o campo diária de confinamento esta preenchido */
                            String diariaConfinamento = etDiariaConfinamento.getText().toString();
                            if (diariaConfinamento.isEmpty())
                            {
                                Toast.makeText(context, context.getString(R.string.
                                        mensagem_preencha_diaria_confinamento), Toast.LENGTH_SHORT).show();
                                etDiariaConfinamento.setError(getString(R.string.mensagem_campo_obrigatorio));
                                etDiariaConfinamento.requestFocus();
                                // The early return leaves camposValidos false, so the click does
                                // nothing.
                                return camposValidos;
                            }
                            /* Verifica se diária de confinamento é maior que zero */
                            if (NumeroHelper.getInstance().converteParaFloat(diariaConfinamento) <= 0.0f)
                            {
                                Toast.makeText(context, context.getString(R.string.
                                        mensagem_preencha_diaria_confinamento), Toast.LENGTH_SHORT).show();
                                etDiariaConfinamento.setError(getString(R.string.mensagem_valor_invalido));
                                etDiariaConfinamento.requestFocus();
                                return camposValidos;
                            }
                        }
                        // Reached only when all four fields, and the confinement field when shown,
                        // are non-empty and greater than zero.
                        camposValidos = true;
                    }
                }
            }
        }
        // Returns false for any failed check; onClick reads this to decide whether to save and
        // navigate.
        return camposValidos;
    }
}
