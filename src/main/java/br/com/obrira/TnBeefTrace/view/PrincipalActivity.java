/*
 * Hosts the app's screens in one frame, forces a Brazilian Portuguese locale at startup and shows
 * the login fragment on first creation. While the step-one fragment is visible, back must be
 * pressed twice to leave. A delayed handler message clears the press count three seconds after
 * each press. Any other back press goes straight to the default behaviour.
 */
package br.com.obrira.TnBeefTrace.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import br.com.obrira.TnBeefTrace.R;

import java.util.Locale;

public class PrincipalActivity extends AppCompatActivity {

    private int contadorBack;
    /**
     * Milliseconds, as sendMessageDelayed expects.
     */
    private static final int TEMPO_REINICIA_CONTADOR_BACK = 3000;
    private static final int REINICIA_CONTADOR_BACK = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_principal);

        //seta o locale brasil, anulando a configuração do device

        Locale locale = new Locale("pt", "BR");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Applies the locale to the base context's resources, so later getString calls, such as
        // the exit toast, resolve pt-BR strings.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        contadorBack = 0;

        // On a restore the fragment manager re-creates its fragments itself, so adding the login
        // fragment again would duplicate it.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();

            Fragment loginFragment = new LoginFragment();

            fm.beginTransaction().replace(R.id.conteudo_principal_frame, loginFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(Etapa1Fragment.ETAPA1_FRAGMENT_TAG);

        if (fragment != null && fragment.isVisible()) {
            contadorBack++;
            // Example: the first press sets the count to 1 and shows the toast; a second press
            // within three seconds reaches 2 and exits.
            if(contadorBack == 2){
                super.onBackPressed();
            }else{
                Toast.makeText(this, getString(R.string.mensagem_back_sair), Toast.LENGTH_SHORT).show();
            }

            Message m = new Message();
            m.what = REINICIA_CONTADOR_BACK;

            // Every press queues its own reset, so a reset from an earlier press can fire sooner
            // than three seconds after a later one.
            handler.sendMessageDelayed(m, TEMPO_REINICIA_CONTADOR_BACK);
        } else {
            super.onBackPressed();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == REINICIA_CONTADOR_BACK){
                contadorBack = 0;
            }
        }
    };
}
