package br.com.obrira.TnBeefTrace.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import br.com.obrira.TnBeefTrace.R;
import br.com.obrira.TnBeefTrace.model.ListaUsuarios;

public class CarregamentoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carregamento);

        // Carrega a lista de usuarios em segundo plano
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Este método é colocado dentro de um Thread separado da Thread de UI
                // Para não realizar tarefas custosas que possam travar a interface
                if (ListaUsuarios.getInstance(getApplicationContext()).getLista().size() == 0) {
                    // carrega a lista de arquivo somente se ela estiver zerada (primeira vez que acessa)
                    ListaUsuarios.getInstance(getApplicationContext()).carregaLista();
                    // isso garante que o arquivo exista na primeira execução
                    ListaUsuarios.getInstance(getApplicationContext()).getLista();
                    // Saving right after the first load makes sure the user file exists from the
                    // first run on.
                    ListaUsuarios.getInstance(getApplicationContext()).salvaLista();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Este método é executado, na Thread de UI, ao finalizar o doInBackground
                // Aguarda o tempo de carregamento antes de abrir a tela principal
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intentAbrePrincipalActivity = new Intent(CarregamentoActivity.this, PrincipalActivity.class);
                        // Inicia a nova activity
                        startActivity(intentAbrePrincipalActivity);
                        // Finishing removes this screen, so back from PrincipalActivity does not
                        // return to it.
                        finish();
                    }
                }, getResources().getInteger(R.integer.tempo_carregamento));
            }
        };
        asyncTask.execute(); // Executa o asyncTask
    }

}
