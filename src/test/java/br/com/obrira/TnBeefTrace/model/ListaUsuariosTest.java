/*
 * Checks that the user list can be loaded, changed, saved to the app's internal file and read back
 * by a fresh instance. A double quote in the stored password must survive the save and reload
 * unchanged.
 */
package br.com.obrira.TnBeefTrace.model;

import br.com.obrira.TnBeefTrace.TesteApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ListaUsuariosTest extends TesteApp {

    @Test
    public void listaSalvaERecarregaDoArquivoInterno() throws Exception {
        ListaUsuarios listaUsuarios = ListaUsuarios.getInstance(RuntimeEnvironment.getApplication());
        listaUsuarios.carregaLista();
        // Three users before any change.
        assertEquals(3, listaUsuarios.getLista().size());

        Usuario usuario = new Usuario("gerente@fazendasantafe.com.br", "ab\"12");
        listaUsuarios.atualizarUsuarioPorEmail(usuario);
        // Updating an unknown email returns false and adds nothing, as the count of 3 after the
        // reload confirms.
        assertFalse(listaUsuarios.atualizarUsuarioPorEmail(new Usuario("outro@fazenda.com.br", "x")));
        listaUsuarios.salvaLista();

        // Clearing the singletons drops the in-memory list, so the next carregaLista has to read
        // the saved file.
        reiniciaSingletons();
        listaUsuarios = ListaUsuarios.getInstance(RuntimeEnvironment.getApplication());
        listaUsuarios.carregaLista();
        assertEquals(3, listaUsuarios.getLista().size());
        assertEquals("ab\"12", listaUsuarios.encontrarUsuarioPorEmail("gerente@fazendasantafe.com.br").getSenha());
        // A user with no registered password holds the empty string, not null.
        assertEquals("", listaUsuarios.encontrarUsuarioPorEmail("tecnico@fazendaesperanca.com.br").getSenha());
        assertNull(listaUsuarios.encontrarUsuarioPorEmail("outro@fazenda.com.br"));
    }
}
