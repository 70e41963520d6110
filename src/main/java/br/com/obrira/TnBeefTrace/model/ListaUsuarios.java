/*
 * Keeps the user list in memory and stores it as JSON in an app-private file. On the first run
 * carregaLista fills the list from a bundled asset, then salvaLista writes the file and clears the
 * primeiraExecucao flag, so later runs read the saved file instead. getInstance must have been
 * called with a Context before carregaLista or salvaLista run, since both read the static context.
 * Lookups and updates touch only the in-memory list until salvaLista is called.
 */
package br.com.obrira.TnBeefTrace.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import br.com.obrira.TnBeefTrace.R;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaUsuarios {
    /**
     * The list and the context are static and are set only on the first getInstance call; Context
     * arguments on later calls are ignored.
     */
    private static ArrayList<Usuario> lista;
    private static ListaUsuarios instance;
    private static Context context;

    public static ListaUsuarios getInstance(Context c) {
        if (instance == null) {
            instance = new ListaUsuarios();
            lista = new ArrayList<>();
            context = c;
        }
        return instance;
    }

    private ListaUsuarios() {
    }

    public ArrayList<Usuario> getLista() {
        return lista;
    }

    /**
     * Exact, case-sensitive comparison; returns the first user with that e-mail, or null.
     */
    public Usuario encontrarUsuarioPorEmail(String email) {
        for (Usuario u : lista) {
            if (u.getEmail().equals(email))
                return u;
        }
        return null;
    }

    /**
     * Replaces the first user with the same e-mail with the given object. Returns false and
     * changes nothing when no user has that e-mail. The change stays in memory until salvaLista
     * runs.
     */
    public boolean atualizarUsuarioPorEmail(Usuario novoUsuario) {
        Usuario usuario = encontrarUsuarioPorEmail(novoUsuario.getEmail());
        if (usuario != null) {
            for (Usuario u : lista) {
                if (u.getEmail().equals(novoUsuario.getEmail())) {
                    int indice = lista.indexOf(u);
                    lista.set(indice, novoUsuario);
                    break;
                }
            }
            return true;
        } else
            return false;
    }

    public void carregaLista() {
        final SharedPreferences configuracoes = context.getSharedPreferences(
                context.getString(R.string.arquivo_configuracao),
                Context.MODE_PRIVATE);
        // Defaults to true, so a missing key counts as a first run.
        boolean primeiraExecucao = configuracoes.getBoolean("primeiraExecucao", true);

        InputStream inputStream = null;
        try {
            if (primeiraExecucao)
                inputStream = context.getAssets().open("usuarios.json");
            else
                inputStream = context.openFileInput(context.getString(R.string.arquivo_usuarios));

            // Parses only when the list is empty, so calling again does not add duplicate users.
            // The file is still opened each time and is closed in finally.
            if (lista.size() == 0) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();

                String tempString;
                while ((tempString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(tempString);
                }

                String stringJson = stringBuilder.toString();
                // Expects {"usuarios": [{"email": ..., "senha": ...}, ...]}, the same layout that
                // listaUsuariosParaJSON writes.
                JSONObject totalJsonObject = new JSONObject(stringJson);
                JSONArray jsonArray = new JSONArray(totalJsonObject.get("usuarios").toString());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objetoJson = (JSONObject) jsonArray.get(i);

                    Usuario usuario = new Usuario();
                    usuario.setEmail(objetoJson.getString("email"));
                    usuario.setSenha(objetoJson.getString("senha"));
                    lista.add(usuario);
                }
            }
            // On a first run the list is written out even if it was already loaded; salvaLista
            // then clears the flag. An exception thrown earlier skips this step.
            if (primeiraExecucao)
                salvaLista();
        } catch (IOException fnfException) {
            Log.e(context.getString(R.string.nome_aplicacao),
                    context.getString(R.string.mensagem_erro_arquivo_usuarios));
        } catch (JSONException e) {
            Log.e(context.getString(R.string.nome_aplicacao),
                    context.getString(R.string.mensagem_erro_json_usuarios));
        } finally {
            // fecha o arquivo também quando a lista já estava carregada ou a leitura falhou
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                Log.e(context.getString(R.string.nome_aplicacao),
                        context.getString(R.string.mensagem_erro_arquivo_usuarios));
            }
        }
    }

    public void salvaLista() {
        try {
            String listaUsuariosJSON = listaUsuariosParaJSON();
            // MODE_PRIVATE replaces any existing file content rather than appending to it.
            FileOutputStream fileOutputStream = context.openFileOutput(
                    context.getString(R.string.arquivo_usuarios), Context.MODE_PRIVATE);
            try {
                // getBytes uses the platform's default charset.
                fileOutputStream.write(listaUsuariosJSON.getBytes());
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            Log.e(context.getString(R.string.nome_aplicacao),
                    context.getString(R.string.mensagem_erro_arquivo_usuarios));
            // sem o arquivo salvo, primeiraExecucao não muda e a próxima execução não o procura
            return;
        }
        // Reached only after the write and close succeeded.
        final SharedPreferences configuracoes = context.getSharedPreferences(
                context.getString(R.string.arquivo_configuracao),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = configuracoes.edit();
        editor.putBoolean("primeiraExecucao", false);
        editor.commit();
    }

    /**
     * Builds the JSON by hand. JSONObject.quote adds the quotes and escapes each e-mail and
     * password. An empty list gives {"usuarios": []}.
     */
    private String listaUsuariosParaJSON() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"usuarios\": [");
        for (Usuario u : lista) {
            sb.append("{\"email\" : ");
            sb.append(JSONObject.quote(u.getEmail()));
            sb.append(", \"senha\" : ");
            sb.append(JSONObject.quote(u.getSenha()));
            sb.append("},");
        }

        // Remove a virgula final, se houver algum usuario
        int ultimaVirgula = sb.lastIndexOf(",");
        if (ultimaVirgula != -1)
            sb.deleteCharAt(ultimaVirgula);
        sb.append("]}");
        return sb.toString();
    }
}
