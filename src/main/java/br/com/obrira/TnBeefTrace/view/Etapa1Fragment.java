package br.com.obrira.TnBeefTrace.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.obrira.TnBeefTrace.R;
import br.com.obrira.TnBeefTrace.helper.NumeroHelper;
import br.com.obrira.TnBeefTrace.model.ParametrosSimulacao;

/*
Fragment da Etapa 1 da simulação: total de animais e características dos animais e do pasto,
de acordo com o layout fragment_etapa1.
 */

public class Etapa1Fragment extends Fragment implements View.OnClickListener {

    public static final String ETAPA1_FRAGMENT_TAG = "ETAPA1_FRAGMENT_TAG";

    // Campos para controle, os mesmos declarados no arquivo de layout xml fragment_etapa1
    private EditText etTotalAnimais;
    private Spinner sCaracteristicasAnimais, sCaracteristicasPasto;
    private Button btProximo;
    /**
     * Raw text read on each click. verificaCampos validates this copy, not the field directly.
     */
    private String totalAnimais;
    private Context contexto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_etapa1, null);
        // Contexto da aplicação, usado para exibir as mensagens
        contexto = getActivity().getApplicationContext();
        // Inicializa as variaveis/campos de acordo com os controles implementados no xml layout
        etTotalAnimais = (EditText) view.findViewById(R.id.et_total_animais);
        sCaracteristicasAnimais = (Spinner) view.findViewById(R.id.s_caracteristica_animais);
        sCaracteristicasPasto = (Spinner) view.findViewById(R.id.s_caracteristica_pasto);
        btProximo = (Button) view.findViewById(R.id.bt_proximo);
        // hideSoftInputFromWindow closes the keyboard when the view is created, using the decor
        // view's window token.
        btProximo.setOnClickListener(this); // define o eventHandler do btProximo

        // Esconde o teclado virtual
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

        return view;
    }

    // Implementação obrigatória, ela que irá realizar a interação com o evento onClick
    // necessário utilizar o implements OnClickListener e aplicar o setOnClickListener ao botão
    @Override
    // Método onde será implementados os eventos de click
    public void onClick(View v) {
        // Read before checking which view was clicked, so verificaCampos always sees the current
        // text.
        totalAnimais = etTotalAnimais.getText().toString();

        // Se o botão próximo foi pressionado
        if (v == btProximo) {
            // verifica se os campos estão preenchidos
            // Os campos spinners ja possuem um valor inicial pré definido caso
            // o usuário não escolha os demais
            if (verificaCampos()) {
                ParametrosSimulacao parametrosSimulacao = ParametrosSimulacao.getInstance();

                // Valores referente aos campos que o usuário precisou
                // preencher/escolher para simulação
                parametrosSimulacao.setTotalAnimais(Integer.valueOf(totalAnimais));
                String[] caracteristicasAnimais = getResources().getStringArray(R.array.caracteristicas_animais);
                // The selection is matched by text, so R.array.caracteristicas_animais must list
                // high potential first and low potential second. If neither matches, the singleton
                // keeps its previous value.
                if (sCaracteristicasAnimais.getSelectedItem().toString().equals(caracteristicasAnimais[0]))
                    parametrosSimulacao.setCaracteristicasAnimais(ParametrosSimulacao.ALTO_POTENCIAL);
                else if (sCaracteristicasAnimais.getSelectedItem().toString().equals(caracteristicasAnimais[1]))
                    parametrosSimulacao.setCaracteristicasAnimais(ParametrosSimulacao.BAIXO_POTENCIAL);

                String[] caracteristicasPasto = getResources().getStringArray(R.array.caracteristicas_pasto);
                // R.array.caracteristicas_pasto must list high, medium and low quality in that
                // order, to match the pasture constants.
                if (sCaracteristicasPasto.getSelectedItem().toString().equals(caracteristicasPasto[0]))
                    parametrosSimulacao.setCaracteristicasPasto(ParametrosSimulacao.ALTA_QUALIDADE);
                else if (sCaracteristicasPasto.getSelectedItem().toString().equals(caracteristicasPasto[1]))
                    parametrosSimulacao.setCaracteristicasPasto(ParametrosSimulacao.MEDIA_QUALIDADE);
                else if (sCaracteristicasPasto.getSelectedItem().toString().equals(caracteristicasPasto[2]))
                    parametrosSimulacao.setCaracteristicasPasto(ParametrosSimulacao.BAIXA_QUALIDADE);

                // Após preencher e verificar se os campos foram preenchidos corretamente é
                // carregado o Fragment Etapa2 para prosseguir com a simulação
                FragmentManager manager = getFragmentManager();
                // Added to the back stack so back from Etapa2 returns here with the fields as the
                // user left them.
                manager.beginTransaction().addToBackStack("Etapa 1") // adiciona esse fragment na pilha
                        .replace(R.id.conteudo_principal_frame,  // e coloca esse conteudo dentro desse id
                                new Etapa2Fragment()).commit(); // atualiza a tela
            }
        }
    }

    /**
     * Returns true only when the text is non-empty and converteParaInteiro gives a value above 0.
     * Otherwise it shows a message, marks the field and focuses it.
     */
    private boolean verificaCampos() {
        boolean camposValidos = false;

        // Verifica se o total de animais foi preenchido com um valor positivo
        if (totalAnimais.isEmpty()) {
            Toast.makeText(contexto, getString(R.string.mensagem_preencha_total_animais),
                    Toast.LENGTH_SHORT).show();
            etTotalAnimais.setError(getString(R.string.mensagem_campo_obrigatorio));
            etTotalAnimais.requestFocus();
        }
        else if (NumeroHelper.getInstance().converteParaInteiro(totalAnimais) <= 0) {
            Toast.makeText(contexto, getString(R.string.mensagem_preencha_total_animais),
                    Toast.LENGTH_SHORT).show();
            etTotalAnimais.setError(getString(R.string.mensagem_valor_invalido));
            etTotalAnimais.requestFocus();
        } else camposValidos = true;

        return camposValidos;
    }
}
