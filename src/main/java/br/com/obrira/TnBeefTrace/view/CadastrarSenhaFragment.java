package br.com.obrira.TnBeefTrace.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import br.com.obrira.TnBeefTrace.R;
import br.com.obrira.TnBeefTrace.helper.SenhaHelper;
import br.com.obrira.TnBeefTrace.model.ListaUsuarios;
import br.com.obrira.TnBeefTrace.model.Usuario;

/*
A Classe CadastrarSenhaFragment é utilizada para o usuário realizar o cadastro de uma nova senha.
 */

public class CadastrarSenhaFragment extends Fragment implements View.OnClickListener {
    // declaração dos controles
    private EditText etNovaSenha, etConfirmaNovaSenha;
    private Button btOk, btCancelar;
    private Usuario usuario;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflando o layout do fragmento
        ScrollView sv = (ScrollView) inflater.inflate(R.layout.fragment_cadastrar_senha, null);

        // The caller must pass arguments containing "email". Without any arguments getArguments
        // returns null and this throws.
        String email = getArguments().getString("email");
        // buscando o usuario pelo email passado por parametro
        usuario = ListaUsuarios.getInstance(getActivity().getApplicationContext()).encontrarUsuarioPorEmail(email);

        // carregando os controles
        etNovaSenha = (EditText) sv.findViewById(R.id.et_nova_senha_cadastrar_senha);
        etConfirmaNovaSenha = (EditText) sv.findViewById(R.id.et_confirma_nova_senha_cadastrar_senha);

        // carregando os botões
        btOk = (Button) sv.findViewById(R.id.bt_ok_cadastrar_senha);
        btOk.setOnClickListener(this);
        btCancelar = (Button) sv.findViewById(R.id.bt_cancelar_cadastrar_senha);
        btCancelar.setOnClickListener(this);
        return sv;
    }

    @Override
    // Método onde será implementados os eventos de click
    public void onClick(View v) {
        // caso o botão que for pressionado seja o ok
        if (v == btOk) {
            // Se está em branco ou se as senhas não forem iguas
            if (etNovaSenha.getText().toString().isEmpty() ||
                    !etNovaSenha.getText().toString().equals(etConfirmaNovaSenha.getText().toString())) {
                // limpa os campos
                etNovaSenha.setText("");
                // põe o cursor sobre ele
                etNovaSenha.requestFocus();
                etConfirmaNovaSenha.setText("");
                // exibe uma mensagem de erro
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.mensagem_erro_senhas_nao_conferem), Toast.LENGTH_SHORT).show();

            } else {
                // guarda a nova senha
                String novaSenha = etNovaSenha.getText().toString();
                // instanciando o hash para converter a senha
                String hashSenha = SenhaHelper.getInstance(getActivity().getApplicationContext()).converteSenha(novaSenha);
                usuario.setSenha(hashSenha);
                // atualizando o usuário na lista
                ListaUsuarios.getInstance(getActivity().getApplicationContext()).atualizarUsuarioPorEmail(usuario);
                ListaUsuarios.getInstance(getActivity().getApplicationContext()).salvaLista();

                // exibe uma mensagem de usuário registrado
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.mensagem_usuario_registrado), Toast.LENGTH_SHORT).show();

                // vai para o login
                FragmentManager fm = getActivity().getSupportFragmentManager();
                Fragment login = new LoginFragment();
                // replace without addToBackStack, so pressing back from the login does not reopen
                // this screen.
                fm.beginTransaction().replace(R.id.conteudo_principal_frame, login).commit();
            }


            // se foi pressionado o botão cancelar
        } else if (v == btCancelar) {
            // retorna ao login
            FragmentManager fm = getActivity().getSupportFragmentManager();
            Fragment login = new LoginFragment();
            fm.beginTransaction().replace(R.id.conteudo_principal_frame, login).commit();
        }
    }
}
