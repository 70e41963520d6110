/*
 * Robolectric base class for the UI and model tests. Before each test it clears the app singletons
 * by reflection. It then drives the app as a user would: through the launcher, the login fragment
 * and the simulation steps. abreApp must run before any view helper, because the helpers read the
 * fragment in conteudo_principal_frame of the activity it stores in principal. Helpers that
 * trigger work idle the main looper, so queued transactions and dialogs exist before the next
 * lookup. The static builders configuraSimulacao and estrategia let plain controller tests set the
 * shared parameters and build strategies without any screen.
 */
package br.com.obrira.TnBeefTrace;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import br.com.obrira.TnBeefTrace.controller.CalculoSimulacao;
import br.com.obrira.TnBeefTrace.helper.SenhaHelper;
import br.com.obrira.TnBeefTrace.model.Configuracao;
import br.com.obrira.TnBeefTrace.model.Estrategia;
import br.com.obrira.TnBeefTrace.model.ListaUsuarios;
import br.com.obrira.TnBeefTrace.model.ParametrosSimulacao;
import br.com.obrira.TnBeefTrace.model.Periodo;
import br.com.obrira.TnBeefTrace.view.CarregamentoActivity;
import br.com.obrira.TnBeefTrace.view.PrincipalActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

// Base dos testes: abre o app pelo launcher e opera as telas como o usuário
@RunWith(RobolectricTestRunner.class)
public abstract class TesteApp {

    /**
     * Set by abreApp together with principal; it stays null until abreApp runs.
     */
    protected ActivityController<PrincipalActivity> controlador;
    /**
     * Every view helper searches this activity, so a test that assigns a new activity here moves
     * all later lookups to it.
     */
    protected PrincipalActivity principal;

    // Os singletons guardam o contexto e o estado entre os testes da mesma JVM:
    // cada teste começa como uma nova instalação
    @Before
    public void reiniciaSingletons() throws Exception {
        // Each class is passed with the field name it uses. A wrong name throws
        // NoSuchFieldException, so every test fails before it starts.
        zera(Configuracao.class, "ourInstance");
        zera(ListaUsuarios.class, "instance");
        zera(SenhaHelper.class, "instance");
        zera(CalculoSimulacao.class, "instance");
    }

    /**
     * Setting the static field to null makes the next getInstance build a fresh object.
     * setAccessible lets it write a field that is not public.
     */
    private static void zera(Class<?> classe, String nomeCampo) throws Exception {
        Field campo = classe.getDeclaredField(nomeCampo);
        campo.setAccessible(true);
        campo.set(null, null);
    }

    // Estratégia com os períodos dados, para os testes das regras
    public static Estrategia estrategia(Periodo... periodos) {
        Estrategia estrategia = new Estrategia();
        // Arrays.asList does not return a java.util.ArrayList, so the periods are copied into one
        // that can also grow.
        estrategia.setListaPeriodos(new ArrayList<>(Arrays.asList(periodos)));
        return estrategia;
    }

    // Parâmetros das etapas 1 a 3 para os testes das regras (sem confinamento quando diasConfinamento = 0)
    public static ParametrosSimulacao configuraSimulacao(String dataInicio, int meses, int pesoInicio, int pesoFim,
                                                         int diasConfinamento) {
        // reiniciaSingletons does not clear this instance, so the values set below overwrite
        // whatever an earlier test left in it.
        ParametrosSimulacao parametros = ParametrosSimulacao.getInstance();
        parametros.setTotalAnimais(100);
        parametros.setCaracteristicasAnimais(ParametrosSimulacao.ALTO_POTENCIAL);
        parametros.setCaracteristicasPasto(ParametrosSimulacao.ALTA_QUALIDADE);
        parametros.setDataInicio(dataInicio);
        parametros.setNumeroMeses(meses);
        parametros.setPesoInicio(pesoInicio);
        parametros.setPesoFim(pesoFim);
        // Only a positive day count turns confinement on; with 0 the flag is false and the days
        // field also holds 0.
        parametros.setConfinamento(diasConfinamento > 0);
        parametros.setCaracteristicasConfinamento(ParametrosSimulacao.ALTO_GANHO);
        parametros.setDiasConfinamento(diasConfinamento);
        return parametros;
    }

    // Abre o launcher e espera a carga dos usuários e o tempo de carregamento, como o Android faria
    protected PrincipalActivity abreApp() throws InterruptedException {
        // setupActivity runs create, start and resume. The loop below then waits until the
        // activity asks to start the next screen.
        CarregamentoActivity carregamento = Robolectric.setupActivity(CarregamentoActivity.class);
        Intent intent = null;
        // Polls at most 1000 times. Each pass sleeps 5 ms of real time so background loading can
        // finish, then advances the main looper clock by 100 ms so delayed posts such as the
        // loading time fire. The limit is about 5 s real and 100 s simulated.
        for (int i = 0; i < 1000 && intent == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            intent = shadowOf(carregamento).getNextStartedActivity();
        }
        // Fails when loading never started the next activity within those passes.
        assertNotNull(intent);
        // The main activity is built with the same intent the launcher sent.
        controlador = Robolectric.buildActivity(PrincipalActivity.class, intent).setup();
        principal = controlador.get();
        return principal;
    }

    /**
     * Runs every task already due on the main looper without moving its clock, so work queued by a
     * click has happened.
     */
    protected void espera() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fragment commits are queued on the main looper; without idling first, the lookup could still
     * return the previous fragment.
     */
    protected Fragment fragmentoAtual() {
        espera();
        return principal.getSupportFragmentManager().findFragmentById(R.id.conteudo_principal_frame);
    }

    /**
     * Looks only inside the current fragment's view, so ids in the activity layout or in dialogs
     * are not found here.
     */
    protected <T extends View> T view(int id) {
        return fragmentoAtual().getView().findViewById(id);
    }

    protected void digita(int id, String texto) {
        ((EditText) view(id)).setText(texto);
    }

    /**
     * Idles after the click so the next helper sees its effects.
     */
    protected void clica(int id) {
        view(id).performClick();
        espera();
    }

    /**
     * Idles so selection listeners run, and any change they make is in place before the next step.
     */
    protected void seleciona(int id, int posicao) {
        ((Spinner) view(id)).setSelection(posicao);
        espera();
    }

    // A linha 0 de cada tabela é o cabeçalho
    protected View linha(int idTabela, int indice) {
        return ((TableLayout) view(idTabela)).getChildAt(indice);
    }

    protected String celula(int idTabela, int indice, int idColuna) {
        return ((TextView) linha(idTabela, indice).findViewById(idColuna)).getText().toString();
    }

    protected String texto(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Returns the latest toast of the whole test run, not one tied to the last action.
     */
    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String string(int id) {
        return principal.getString(id);
    }

    /**
     * Visitor login: the checkbox switches the form to visitor mode and the fixed visitor password
     * is typed, which leaves the app on step 1 when the license is valid.
     */
    protected void entraComoVisitante() throws InterruptedException {
        abreApp();
        clica(R.id.cb_login_visitante);
        digita(R.id.et_senha_login, "123456");
        clica(R.id.bt_entrar_login);
    }

    // Etapas 1 a 3 como o usuário: 100 animais de alto potencial em pasto de média qualidade,
    // de 01/06/2026 (escolhida no calendário) e 300 kg; sem confinamento quando diasConfinamento é null
    protected void preencheEtapas1a3(String meses, String pesoFim, String diasConfinamento) throws InterruptedException {
        entraComoVisitante();
        digita(R.id.et_total_animais, "100");
        seleciona(R.id.s_caracteristica_pasto, 1);
        clica(R.id.bt_proximo);

        // Focus on the start-date field opens the calendar dialog. Idling lets its show
        // transaction commit before the lookup by tag.
        view(R.id.et_data_inicio).requestFocus();
        espera();
        DialogFragment calendario = (DialogFragment) principal.getSupportFragmentManager().findFragmentByTag("Calendário");
        DatePickerDialog dialogo = (DatePickerDialog) calendario.getDialog();
        // Months are 0-based here; CalendarioFragment adds 1 when it writes the text.
        dialogo.updateDate(2026, Calendar.JUNE, 1);
        // updateDate only moves the picker. The positive button fires onDateSet, which fills
        // et_data_inicio.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        digita(R.id.et_numero_meses, meses);
        digita(R.id.et_peso_inicio, "300");
        digita(R.id.et_peso_fim, pesoFim);
        clica(R.id.bt_proximo);

        // Position 1 of s_confinamento is the choice without confinement. Otherwise the default
        // choice stays and only the days are typed.
        if (diasConfinamento == null) {
            seleciona(R.id.s_confinamento, 1);
        } else {
            digita(R.id.et_dias_confinamento, diasConfinamento);
        }
        clica(R.id.bt_proximo);
    }
}
