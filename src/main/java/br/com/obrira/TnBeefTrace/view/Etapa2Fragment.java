/*
 * Collects the second step of a simulation: a start date, a number of months, and a starting and
 * target weight. A focus listener opens the date picker. The button handler runs verificaCampos,
 * which validates the fields in order and copies their text into instance fields. Only if every
 * check passes does onClick parse those fields into the shared ParametrosSimulacao singleton and
 * replace the frame with Etapa3Fragment. Etapa3Fragment later reads the start date and month count
 * from that singleton.
 */
package br.com.obrira.TnBeefTrace.view;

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
import android.widget.Toast;

import br.com.obrira.TnBeefTrace.R;
import br.com.obrira.TnBeefTrace.helper.NumeroHelper;
import br.com.obrira.TnBeefTrace.model.ParametrosSimulacao;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class Etapa2Fragment extends Fragment implements View.OnClickListener {

    private EditText etDataInicio;
    private EditText etNumeroMeses;
    private EditText etPesoInicio;
    private EditText etPesoFim;
    private Button btProximo;

    /**
     * Raw field texts filled in by verificaCampos as each check is reached; onClick parses them
     * only after a full pass, so a later field keeps its old value when an earlier check fails.
     */
    private String dataInicio;
    private String numeroMeses;
    private String pesoInicio;
    private String pesoFim;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_etapa2, null);

        etDataInicio = (EditText) view.findViewById(R.id.et_data_inicio);
        etNumeroMeses = (EditText) view.findViewById(R.id.et_numero_meses);
        etPesoInicio = (EditText) view.findViewById(R.id.et_peso_inicio);
        etPesoFim = (EditText) view.findViewById(R.id.et_peso_fim);

        btProximo = (Button) view.findViewById(R.id.bt_proximo);
        btProximo.setOnClickListener(this);
        // Opens the date picker dialog each time the date field gains focus, including when
        // verificaCampos moves focus back to it after a failed date check.
        etDataInicio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean focado) {
                // abre o calendário quando o campo de data recebe o foco
                if (focado) {
                    CalendarioFragment calendarioFragment = new CalendarioFragment();
                    calendarioFragment.show(getFragmentManager(), "Calendário");
                }
            }
        });

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard as soon as the step's view is built, so the date field does not
        // start with it open.
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0); // esconde o teclado

        return view;
    }

    @Override
    public void onClick(View v) {
        // The button is the only view registered with this listener, so other clicks are ignored.
        if (v == btProximo) {
            if (verificaCampos()) {
                // The values go into the singleton shared by every step, so going back and
                // pressing the button again overwrites them rather than creating a new set.
                ParametrosSimulacao parametrosSimulacao = ParametrosSimulacao.getInstance();

                parametrosSimulacao.setDataInicio(dataInicio);
                parametrosSimulacao.setNumeroMeses(Integer.valueOf(numeroMeses));
                parametrosSimulacao.setPesoInicio(Integer.valueOf(pesoInicio));
                parametrosSimulacao.setPesoFim(Integer.valueOf(pesoFim));

                FragmentManager fragmentManager = getFragmentManager();
                // Adding to the back stack lets the back key return to this step with its fields
                // still in place.
                fragmentManager.beginTransaction()
                        .addToBackStack("Etapa 2")
                        .replace(R.id.conteudo_principal_frame, new Etapa3Fragment())
                        .commit();
            }
        }
    }

    /**
     * Checks the fields in screen order and stops at the first failure, which gets a toast, an
     * inline error and focus. It returns true only when all four fields pass, and it stores each
     * field's text as it is reached.
     */
    private boolean verificaCampos() {
        boolean camposCompletos = false;
        Context contexto = getActivity().getApplicationContext();

        dataInicio = etDataInicio.getText().toString();
        if (dataInicio.isEmpty()) {
            Toast.makeText(contexto, contexto.getString(R.string.mensagem_preencha_data_inicio), Toast.LENGTH_SHORT).show();
            etDataInicio.setError(getString(R.string.mensagem_campo_obrigatorio));
            etDataInicio.requestFocus();
        } else {
            // verifica se a data está no formato correto
            SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy");
            // recusa dia ou mês impossível e caracteres depois da data
            formatoData.setLenient(false);
            // This parse overload signals failure through the position instead of throwing: it
            // returns null and leaves the index at 0.
            ParsePosition posicao = new ParsePosition(0);
            try {
                formatoData.parse(dataInicio, posicao);
                // Handles both a failed parse and leftover text. "31/02/2020" fails under strict
                // parsing, so the index stays 0. "01/02/2020x" parses but stops at index 10 of 11.
                // In either case a ParseException is thrown so that one catch block reports the
                // error.
                if (posicao.getIndex() != dataInicio.length())
                    throw new ParseException(dataInicio, posicao.getErrorIndex());
            } catch (ParseException e) {
                Toast.makeText(contexto, contexto.getString(R.string.mensagem_preencha_data_inicio), Toast.LENGTH_SHORT).show();
                etDataInicio.setError(getString(R.string.mensagem_valor_invalido));
                etDataInicio.requestFocus();
                // Returns false straight away, so the later fields are not read or checked while
                // the date is invalid.
                return camposCompletos;
            }

            numeroMeses = etNumeroMeses.getText().toString();
            if (numeroMeses.isEmpty()) {
                Toast.makeText(contexto, contexto.getString(R.string.mensagem_preencha_numero_meses), Toast.LENGTH_SHORT).show();
                etNumeroMeses.setError(getString(R.string.mensagem_campo_obrigatorio));
                etNumeroMeses.requestFocus();
            } else if (NumeroHelper.getInstance().converteParaInteiro(numeroMeses) <= 0) {
                Toast.makeText(contexto, contexto.getString(R.string.mensagem_preencha_numero_meses), Toast.LENGTH_SHORT).show();
                etNumeroMeses.setError(getString(R.string.mensagem_valor_invalido));
                etNumeroMeses.requestFocus();
            } else {
                pesoInicio = etPesoInicio.getText().toString();
                if (pesoInicio.isEmpty()) {
                    Toast.makeText(contexto, contexto.getString(R.string.mensagem_preencha_peso_inicio), Toast.LENGTH_SHORT).show();
                    etPesoInicio.setError(getString(R.string.mensagem_campo_obrigatorio));
                    etPesoInicio.requestFocus();
                } else if (NumeroHelper.getInstance().converteParaInteiro(pesoInicio) <= 0) {
                    Toast.makeText(contexto, contexto.getString(R.string.mensagem_preencha_peso_inicio), Toast.LENGTH_SHORT).show();
                    etPesoInicio.setError(getString(R.string.mensagem_valor_invalido));
                    etPesoInicio.requestFocus();
                } else {
                    pesoFim = etPesoFim.getText().toString();
                    if (pesoFim.isEmpty()) {
                        Toast.makeText(contexto, contexto.getString(R.string.mensagem_preencha_peso_fim), Toast.LENGTH_SHORT).show();
                        etPesoFim.setError(getString(R.string.mensagem_campo_obrigatorio));
                        etPesoFim.requestFocus();
                    } else if (NumeroHelper.getInstance().converteParaInteiro(pesoFim) <= 0) {
                        Toast.makeText(contexto, contexto.getString(R.string.mensagem_preencha_peso_fim), Toast.LENGTH_SHORT).show();
                        etPesoFim.setError(getString(R.string.mensagem_valor_invalido));
                        etPesoFim.requestFocus();
                    } else if (Integer.valueOf(pesoFim) <= Integer.valueOf(pesoInicio)) {
                        Toast.makeText(contexto, contexto.getString(R.string.mensagem_peso_fim_menor_peso_inicio), Toast.LENGTH_SHORT).show();
                        etPesoFim.setError(getString(R.string.mensagem_valor_invalido));
                        etPesoFim.requestFocus();
                    } else {
                        camposCompletos = true;
                    }
                }
            }
        }

        return camposCompletos;
    }
}
