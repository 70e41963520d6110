/*
 * Drives the login screen end to end. It covers registering a password for a listed email, logging
 * in with it, the remembered last user, visitor login inside and past its period, and the double
 * back press that closes the app from step 1. Each test starts from the launcher through abreApp,
 * so the users file and preferences are those of a first install. Messages are compared with the
 * app's string resources, and screens are identified by the type of fragment shown.
 */
package br.com.obrira.TnBeefTrace.view;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import br.com.obrira.TnBeefTrace.R;
import br.com.obrira.TnBeefTrace.TesteApp;
import br.com.obrira.TnBeefTrace.model.ListaUsuarios;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginFragmentTest extends TesteApp {

    /**
     * A listed user whose password starts empty, so registration is allowed for this email.
     */
    private static final String EMAIL = "produtor@fazendaboavista.com.br";

    /**
     * Fills both password fields with the same text and confirms; registration then returns the
     * app to the login fragment.
     */
    private void cadastraSenha(String senha) {
        digita(R.id.et_email_login, EMAIL);
        clica(R.id.bt_cadastrar_senha_login);
        digita(R.id.et_nova_senha_cadastrar_senha, senha);
        digita(R.id.et_confirma_nova_senha_cadastrar_senha, senha);
        clica(R.id.bt_ok_cadastrar_senha);
    }

    @Test
    public void cadastraSenhaDeUsuarioListado() throws Exception {
        abreApp();
        digita(R.id.et_email_login, "desconhecido@fazenda.com.br");
        clica(R.id.bt_cadastrar_senha_login);
        // An email that is not in the list only gets this toast.
        assertEquals(string(R.string.usuario_nao_cadastrado), toast());

        digita(R.id.et_email_login, EMAIL);
        clica(R.id.bt_cadastrar_senha_login);
        assertTrue(fragmentoAtual() instanceof CadastrarSenhaFragment);
        // Cancel returns to the login fragment.
        clica(R.id.bt_cancelar_cadastrar_senha);
        assertTrue(fragmentoAtual() instanceof LoginFragment);

        digita(R.id.et_email_login, EMAIL);
        clica(R.id.bt_cadastrar_senha_login);
        digita(R.id.et_nova_senha_cadastrar_senha, "boi2026");
        digita(R.id.et_confirma_nova_senha_cadastrar_senha, "boi2027");
        clica(R.id.bt_ok_cadastrar_senha);
        assertEquals(string(R.string.mensagem_erro_senhas_nao_conferem), toast());
        // A mismatch clears both fields instead of keeping what was typed.
        assertEquals("", texto(R.id.et_nova_senha_cadastrar_senha));
        assertEquals("", texto(R.id.et_confirma_nova_senha_cadastrar_senha));
        clica(R.id.bt_ok_cadastrar_senha);
        assertEquals(string(R.string.mensagem_erro_senhas_nao_conferem), toast());

        digita(R.id.et_nova_senha_cadastrar_senha, "boi2026");
        digita(R.id.et_confirma_nova_senha_cadastrar_senha, "boi2026");
        clica(R.id.bt_ok_cadastrar_senha);
        // Success shows this toast, returns to login and stores the hash checked below instead of
        // the typed text.
        assertEquals(string(R.string.mensagem_usuario_registrado), toast());
        assertTrue(fragmentoAtual() instanceof LoginFragment);
        String hash = "dfc6b67a57b3d663661560d736265c6513828d37"; // SHA-1 de "boi2026"
        assertEquals(hash, ListaUsuarios.getInstance(principal).encontrarUsuarioPorEmail(EMAIL).getSenha());

        // Um novo lançamento lê o arquivo interno, não o asset
        reiniciaSingletons();
        abreApp();
        assertEquals(hash, ListaUsuarios.getInstance(principal).encontrarUsuarioPorEmail(EMAIL).getSenha());
        digita(R.id.et_email_login, EMAIL);
        clica(R.id.bt_cadastrar_senha_login);
        // Once a password is set, registering again for the same email is refused.
        assertEquals(string(R.string.usuario_ja_possui_senha), toast());
    }

    @Test
    public void entraComSenhaELembraUsuario() throws Exception {
        abreApp();
        // Registration leaves the app on the login fragment, where the following steps continue.
        cadastraSenha("boi2026");

        digita(R.id.et_email_login, "outro@fazenda.com.br");
        digita(R.id.et_senha_login, "boi2026");
        clica(R.id.bt_entrar_login);
        // An unknown email is refused even with a password that another user holds.
        assertEquals(string(R.string.usuario_nao_cadastrado), toast());

        digita(R.id.et_email_login, EMAIL);
        digita(R.id.et_senha_login, "errada");
        clica(R.id.bt_entrar_login);
        assertEquals(string(R.string.senha_incorreta), toast());
        // A wrong password clears the password field but keeps the email, which the next attempt
        // reuses.
        assertEquals("", texto(R.id.et_senha_login));

        digita(R.id.et_senha_login, "boi2026");
        clica(R.id.bt_entrar_login);
        // A successful login shows step 1 under its tag.
        assertNotNull(principal.getSupportFragmentManager().findFragmentByTag(Etapa1Fragment.ETAPA1_FRAGMENT_TAG));

        // A próxima tela de login mostra o último usuário e entra sem edição
        principal = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        // principal now points to a new activity, so the helpers read its login fragment. The
        // email comes back from the last successful login.
        assertEquals(EMAIL, texto(R.id.et_email_login));
        // Eight asterisks stand in for the remembered password, and entering without editing them
        // logs in.
        assertEquals("********", texto(R.id.et_senha_login));
        clica(R.id.bt_entrar_login);
        assertTrue(fragmentoAtual() instanceof Etapa1Fragment);
    }

    @Test
    public void visitanteEntraDentroDoPrazo() throws Exception {
        abreApp();
        clica(R.id.cb_login_visitante);
        // GONE, not INVISIBLE, so the email field takes no space in visitor mode.
        assertEquals(View.GONE, view(R.id.et_email_login).getVisibility());
        digita(R.id.et_senha_login, "654321");
        clica(R.id.bt_entrar_login);
        // A wrong visitor password gets the same message as an expired period.
        assertEquals(string(R.string.mensagem_erro_login_visitante), toast());

        digita(R.id.et_senha_login, "123456");
        clica(R.id.bt_entrar_login);
        assertTrue(fragmentoAtual() instanceof Etapa1Fragment);
        // At the first visitor login the whole license period remains, so the toast shows the full
        // day count.
        int dias = principal.getResources().getInteger(R.integer.dias_licenca_visitante);
        assertEquals(dias + " " + string(R.string.mensagem_dias_restantes_visitante), toast());
    }

    @Test
    public void visitanteComPrazoVencidoNaoEntra() throws Exception {
        abreApp();
        // commit writes at once, so the stored first access, long past, is in place before the
        // visitor tries to log in.
        principal.getSharedPreferences(string(R.string.arquivo_configuracao), Context.MODE_PRIVATE).edit()
                .putString("dataPrimeiroAcessoVisitante", "1/1/2020").commit();
        clica(R.id.cb_login_visitante);
        digita(R.id.et_senha_login, "123456");
        clica(R.id.bt_entrar_login);
        // An expired visitor stays on the login fragment.
        assertEquals(string(R.string.mensagem_erro_login_visitante), toast());
        assertTrue(fragmentoAtual() instanceof LoginFragment);
    }

    @Test
    public void voltarDuasVezesNaEtapa1FechaOApp() throws Exception {
        entraComoVisitante();
        // The first back press on step 1 only warns and keeps the activity open.
        principal.onBackPressed();
        assertEquals(string(R.string.mensagem_back_sair), toast());
        assertFalse(principal.isFinishing());

        // Passados 3 s o contador recomeça
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
        // 3001 ms is just past the window, so this press starts a new count, and the one right
        // after it finishes the activity.
        principal.onBackPressed();
        assertFalse(principal.isFinishing());
        principal.onBackPressed();
        assertTrue(principal.isFinishing());
    }
}
