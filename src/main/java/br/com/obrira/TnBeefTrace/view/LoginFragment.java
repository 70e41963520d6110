/*
 * Runs the login screen: a registered user enters email and password, or a visitor ticks a
 * checkbox and enters a fixed password while the visitor period lasts; success replaces the main
 * frame with Etapa1Fragment. The last user saved in Configuracao is prefilled with a masked
 * password, and two flags record whether either field was edited since. If neither was edited, the
 * stored password stands in for the typed one. A registered user whose stored password is empty is
 * sent to CadastrarSenhaFragment to create one.
 */
package br.com.obrira.TnBeefTrace.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import br.com.obrira.TnBeefTrace.R;
import br.com.obrira.TnBeefTrace.helper.SenhaHelper;
import br.com.obrira.TnBeefTrace.model.Configuracao;
import br.com.obrira.TnBeefTrace.model.ListaUsuarios;
import br.com.obrira.TnBeefTrace.model.Usuario;

import java.util.Calendar;

public class LoginFragment extends Fragment implements View.OnClickListener
{
    private EditText etEmail, etSenha;
    private CheckBox cbVisitante;
    private Button btEntrar, btCadastrarSenha;
    private Configuracao configuracao;
    private Context contexto;
    /**
     * Set to true by the TextWatchers on any text change, including programmatic setText; a true
     * flag means the typed password is converted and checked.
     */
    private boolean modificouEmail, modificouSenha;
    /**
     * Mask shown in the password field for a remembered user; it is only converted if the user
     * edits a field.
     */
    private String senhaFalsa = "********";
    /**
     * Compared as typed, without conversion, in visitor mode.
     */
    private final String SENHA_VISITANTE = "123456";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ScrollView scrollView = (ScrollView) inflater.inflate(R.layout.fragment_login, null);

        etEmail = scrollView.findViewById(R.id.et_email_login);
        etEmail.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Also fires for the prefill setText calls below, which is why both flags are
                // reset afterwards.
                LoginFragment.this.modificouEmail = true;
            }
        });

        etSenha = scrollView.findViewById(R.id.et_senha_login);
        etSenha.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                LoginFragment.this.modificouSenha = true;
            }
        });

        cbVisitante = scrollView.findViewById(R.id.cb_login_visitante);
        cbVisitante.setOnClickListener(this);

        btEntrar = scrollView.findViewById(R.id.bt_entrar_login);
        btEntrar.setOnClickListener(this);

        btCadastrarSenha = scrollView.findViewById(R.id.bt_cadastrar_senha_login);
        btCadastrarSenha.setOnClickListener(this);

        // The application context is used for Toasts and for getting Configuracao.
        contexto = getActivity().getApplicationContext();

        configuracao = Configuracao.getInstance(contexto);

        // Null when no user has been saved yet, in which case both fields start empty.
        Usuario ultimoUsuario = configuracao.recuperaUltimoUsuario();
        if (ultimoUsuario != null)
        {
            etEmail.setText(ultimoUsuario.getEmail());
            etSenha.setText(senhaFalsa);
        }

        //Preencher os campos acima não conta como modificação pelo usuário
        modificouEmail = false;
        // Must come after the prefill setText calls, whose watchers have just set the flags to
        // true.
        modificouSenha = false;

        //Retorna a view criada
        return scrollView;

    }

    @Override
    public void onClick(View v)
    {
        if (v == btEntrar)
            processaEntradaUsuario();
        else if (v == btCadastrarSenha)
            processaCadastroSenha();
        else if (v == cbVisitante)
            trocaValorVisitante();

    }

    private void processaEntradaUsuario()
    {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        // The lookup runs in visitor mode too, but its result is used only in the registered-user
        // branch.
        Usuario usuario = ListaUsuarios.getInstance(getActivity().getApplicationContext()).encontrarUsuarioPorEmail(etEmail.getText().toString());

        if (cbVisitante.isChecked())
        {
            // The email field is hidden and ignored in visitor mode; both the visitor period and
            // the typed password must pass.
            if (configuracao.isPrazoValidadeVisitanteVigente(Calendar.getInstance()) && etSenha.getText().toString().equals(SENHA_VISITANTE))
            {
                fragmentManager.beginTransaction().replace(R.id.conteudo_principal_frame, new Etapa1Fragment(), Etapa1Fragment.ETAPA1_FRAGMENT_TAG).commit();

                // The remaining visitor days are computed from the current date and shown with a
                // message.
                String mensagemDiasRestantes = configuracao.calculaPrazoValidadeVisitante(Calendar.getInstance()) + " "
                        + getString(R.string.mensagem_dias_restantes_visitante);

                Toast.makeText(contexto, mensagemDiasRestantes, Toast.LENGTH_LONG).show();
            }
            else
                Toast.makeText(contexto, getString(R.string.mensagem_erro_login_visitante), Toast.LENGTH_SHORT).show();
        }
        else
        {
            if (usuario != null)
            {
                String senha = etSenha.getText().toString();
                String hashSenha;

                //Sem alterações nos campos, vale a senha já salva do último usuário
                if (!modificouSenha && !modificouEmail)
                    hashSenha = usuario.getSenha();
                else
                    hashSenha = SenhaHelper.getInstance(contexto).converteSenha(senha);

                // When no field was edited, hashSenha is the stored value itself, so this check
                // passes. For example, editing only the email sets modificouEmail, so the mask
                // text is converted and compared, and the check fails unless the real password is
                // retyped.
                if (usuario.getSenha().equals(hashSenha))
                {
                    // Saved so the next launch prefills this user's email with the mask.
                    configuracao.salvaUltimoUsuario(usuario);
                    fragmentManager.beginTransaction().replace(R.id.conteudo_principal_frame, new Etapa1Fragment(), Etapa1Fragment.ETAPA1_FRAGMENT_TAG).commit();
                }
                else
                {
                    // Clearing the field fires its watcher and sets modificouSenha, so the next
                    // attempt converts whatever is typed.
                    etSenha.setText("");
                    etSenha.requestFocus();

                    Toast.makeText(contexto, getString(R.string.senha_incorreta), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                etEmail.setText("");
                etEmail.requestFocus();
                etSenha.setText("");

                Toast.makeText(contexto, getString(R.string.usuario_nao_cadastrado), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens password registration only for a registered email whose stored password is empty; it
     * warns otherwise.
     */
    private void processaCadastroSenha()
    {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        Usuario usuario = ListaUsuarios.getInstance(getActivity().getApplicationContext()).encontrarUsuarioPorEmail(
                etEmail.getText().toString());

        if (usuario == null)
        {
            etEmail.setText("");
            etEmail.requestFocus();
            etSenha.setText("");

            Toast.makeText(contexto, getString(R.string.usuario_nao_cadastrado), Toast.LENGTH_SHORT).show();
        }
        else
        {
            if (usuario.getSenha().isEmpty())
            {
                CadastrarSenhaFragment cadastrarSenhaFragment = new CadastrarSenhaFragment();

                Bundle parametros = new Bundle();
                // The typed email is passed under the key "email" in the fragment arguments.
                parametros.putString("email", etEmail.getText().toString());
                cadastrarSenhaFragment.setArguments(parametros);

                // Not added to the back stack.
                fragmentManager.beginTransaction().replace(R.id.conteudo_principal_frame, cadastrarSenhaFragment).commit();
            }
            else
                Toast.makeText(contexto, getString(R.string.usuario_ja_possui_senha), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only toggles visibility: GONE removes the email field from the layout, but its text is kept
     * and still sent to the user lookup.
     */
    private void trocaValorVisitante()
    {
        if (this.cbVisitante.isChecked())
        {
            this.etEmail.setVisibility(View.GONE);
        }
        else
        {
            this.etEmail.setVisibility(View.VISIBLE);
        }
    }
}
