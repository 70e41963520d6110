/*
 * Third step of the simulation: asks whether the animals go into confinement and, if so, its type
 * and how many days it lasts. The yes/no choice is compared by its displayed text, and selecting
 * no hides the type section. onClick runs camposValidos, then writes the confinement settings into
 * the shared ParametrosSimulacao singleton and moves on to Etapa4Fragment. Validation reads the
 * start date and month count that Etapa2Fragment already stored in that singleton.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.obrira.TnBeefTrace.R;
import br.com.obrira.TnBeefTrace.helper.DataHelper;
import br.com.obrira.TnBeefTrace.helper.NumeroHelper;
import br.com.obrira.TnBeefTrace.model.ParametrosSimulacao;

import java.util.Calendar;

public class Etapa3Fragment extends Fragment implements View.OnClickListener {

    private Context contexto;
    private Spinner sConfinamento;
    private Spinner sCaracteristicaConfinamento;
    private EditText etDiasConfinamento;
    private Button btProximo;

    /**
     * Display texts for yes and no, taken from positions 0 and 1 of the option array; every
     * spinner check compares the selected item's text against these.
     */
    private String sim;
    private String nao;

    /**
     * Obtained once when the fragment is constructed; it is the same object the earlier step
     * filled in.
     */
    private ParametrosSimulacao parametrosSimulacao = ParametrosSimulacao.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_etapa3, null);

        contexto = getActivity().getApplicationContext();

        sim = contexto.getResources().getStringArray(R.array.opcao)[0];
        nao = contexto.getResources().getStringArray(R.array.opcao)[1];
        sConfinamento = (Spinner) view.findViewById(R.id.s_confinamento);
        sConfinamento.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View v, int i, long l) {
                // Looks up the type section on every selection through the captured root view.
                // Because it is hidden only when the text equals nao, any other selection keeps it
                // visible.
                LinearLayout llCaracteristicaConfinamento = (LinearLayout) view.findViewById(R.id.ll_caracteristica_confinamento);

                if (sConfinamento.getSelectedItem().toString().equals(nao)) {
                    llCaracteristicaConfinamento.setVisibility(View.GONE);
                } else {
                    llCaracteristicaConfinamento.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        sCaracteristicaConfinamento = (Spinner) view.findViewById(R.id.s_caracteristica_confinamento);
        etDiasConfinamento = (EditText) view.findViewById(R.id.et_dias_confinamento);

        btProximo = (Button) view.findViewById(R.id.bt_proximo);
        btProximo.setOnClickListener(this);

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0); // esconde o teclado

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == btProximo) {
            if (camposValidos()) {
                // When the answer is no, only the flag is written; the type and day count keep
                // whatever the singleton already held.
                if (sConfinamento.getSelectedItem().toString().equals(sim)) {
                    parametrosSimulacao.setConfinamento(true);

                    String[] caracteristicasConfinamento = getResources().getStringArray(R.array.caracteristicas_confinamento);
                    String caracteristicaSelecionada = sCaracteristicaConfinamento.getSelectedItem().toString();

                    // Maps the chosen type by its position in the type array, in the order high,
                    // medium and low gain. If no entry matches, the type is left unchanged.
                    if(caracteristicaSelecionada.equals(caracteristicasConfinamento[0])) {
                        parametrosSimulacao.setCaracteristicasConfinamento(ParametrosSimulacao.ALTO_GANHO);
                    } else if(caracteristicaSelecionada.equals(caracteristicasConfinamento[1])) {
                        parametrosSimulacao.setCaracteristicasConfinamento(ParametrosSimulacao.MEDIO_GANHO);
                    } else if(caracteristicaSelecionada.equals(caracteristicasConfinamento[2])) {
                        parametrosSimulacao.setCaracteristicasConfinamento(ParametrosSimulacao.BAIXO_GANHO);
                    }

                    // Parses the day count a second time; camposValidos has already checked it
                    // when confinement is yes.
                    parametrosSimulacao.setDiasConfinamento(Integer.valueOf(etDiasConfinamento.getText().toString()));
                } else {
                    parametrosSimulacao.setConfinamento(false);
                }

                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                        .addToBackStack("Etapa 3")
                        .replace(R.id.conteudo_principal_frame, new Etapa4Fragment())
                        .commit();
            }
        }
    }

    /**
     * Returns true immediately when confinement is no. When it is yes, the day count must be
     * non-empty, greater than zero, and end no later than the strategy period. Each failure shows
     * a toast, an inline error and focus, and returns false.
     */
    private boolean camposValidos() {
        boolean camposCompletos = false;

        if (sConfinamento.getSelectedItem().toString().equals(sim)) {
            if(etDiasConfinamento.getText().toString().isEmpty()) {
                Toast.makeText(contexto, getString(R.string.mensagem_preencha_dias_confinamento), Toast.LENGTH_SHORT).show();
                etDiasConfinamento.setError(getString(R.string.mensagem_campo_obrigatorio));
                etDiasConfinamento.requestFocus();
                return camposCompletos;
            } else {
                int diasConfinamento = NumeroHelper.getInstance().converteParaInteiro(etDiasConfinamento.getText().toString());

                if (diasConfinamento <= 0) {
                    Toast.makeText(contexto, getString(R.string.mensagem_preencha_dias_confinamento), Toast.LENGTH_SHORT).show();
                    etDiasConfinamento.setError(getString(R.string.mensagem_valor_invalido));
                    etDiasConfinamento.requestFocus();
                    return camposCompletos;
                }

                // Strategy end is the start date plus the chosen number of months; Calendar clamps
                // the day of month when the target month is shorter.
                Calendar dataEstrategia = Calendar.getInstance();
                dataEstrategia.setTime(DataHelper.getInstance().converteStringParaData(parametrosSimulacao.getDataInicio()));
                dataEstrategia.add(Calendar.MONTH, parametrosSimulacao.getNumeroMeses());

                Calendar dataConfinamento = Calendar.getInstance();
                dataConfinamento.setTime(DataHelper.getInstance().converteStringParaData(parametrosSimulacao.getDataInicio()));
                // Confinement end is the same start date plus the day count. With 6 months (181 to
                // 184 days, depending on the start), 180 days passes and 200 days is rejected.
                dataConfinamento.add(Calendar.DAY_OF_YEAR, diasConfinamento);

                // An end on exactly the same day as the strategy end is accepted, because only a
                // strictly later date fails.
                if (sConfinamento.getSelectedItem().toString().equals(sim) && dataConfinamento.after(dataEstrategia)) {
                    Toast.makeText(contexto, getString(R.string.mensagem_confinamento_maior_estrategia), Toast.LENGTH_SHORT).show();
                    etDiasConfinamento.setError(getString(R.string.mensagem_valor_invalido));
                    etDiasConfinamento.requestFocus();
                    return camposCompletos;
                }

                return true;
            }
        }

        return true;
    }
}
