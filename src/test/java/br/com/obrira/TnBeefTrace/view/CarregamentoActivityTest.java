/*
 * Runs the loading screen on a first install and checks what it leaves behind. The minimum loading
 * time has passed, and the three users are loaded with empty passwords. The internal users file
 * has been written, and the first-run flag is cleared in the configuration preferences. The login
 * fragment is on screen.
 */
package br.com.obrira.TnBeefTrace.view;

import android.content.Context;
import android.os.SystemClock;

import br.com.obrira.TnBeefTrace.R;
import br.com.obrira.TnBeefTrace.TesteApp;
import br.com.obrira.TnBeefTrace.model.ListaUsuarios;

import org.junit.Test;

import java.io.FileInputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CarregamentoActivityTest extends TesteApp {

    @Test
    public void primeiraExecucaoCarregaUsuariosEAbreLogin() throws Exception {
        // Robolectric's uptime follows the looper clock that abreApp advances, so this measures
        // simulated time, not real time.
        long inicio = SystemClock.uptimeMillis();
        abreApp();
        Context contexto = principal.getApplicationContext();

        assertTrue(SystemClock.uptimeMillis() - inicio
                >= contexto.getResources().getInteger(R.integer.tempo_carregamento));
        ListaUsuarios listaUsuarios = ListaUsuarios.getInstance(contexto);
        assertEquals(3, listaUsuarios.getLista().size());
        assertEquals("", listaUsuarios.encontrarUsuarioPorEmail("produtor@fazendaboavista.com.br").getSenha());

        FileInputStream arquivo = contexto.openFileInput(contexto.getString(R.string.arquivo_usuarios));
        // The \A delimiter makes Scanner return the whole file as one token.
        String conteudo = new Scanner(arquivo).useDelimiter("\\A").next();
        arquivo.close();
        assertTrue(conteudo.contains("gerente@fazendasantafe.com.br"));
        // The default is true, so the check fails both when the flag is still true and when it is
        // missing.
        assertFalse(contexto.getSharedPreferences(contexto.getString(R.string.arquivo_configuracao),
                Context.MODE_PRIVATE).getBoolean("primeiraExecucao", true));

        assertTrue(fragmentoAtual() instanceof LoginFragment);
    }
}
