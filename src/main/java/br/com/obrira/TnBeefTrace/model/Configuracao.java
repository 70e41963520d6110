/*
 * Keeps app settings in one private SharedPreferences file: the visitor trial, counted from a
 * stored first-access date, and the e-mail and password of the last user. Only
 * isPrazoValidadeVisitanteVigente writes the first-access date; calculaPrazoValidadeVisitante just
 * reads it. So the trial countdown starts only once the first call goes through the former.
 */
package br.com.obrira.TnBeefTrace.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import br.com.obrira.TnBeefTrace.R;
import br.com.obrira.TnBeefTrace.helper.DataHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Configuracao {

    private static Configuracao ourInstance;
    private Context context;

    private final int PRAZO_VALIDADE_EXPIRADO = -1;
    private final String EMAIL = "EMAIL";
    private final String SENHA = "SENHA";

    private Configuracao(Context context) {
        this.context = context;
    }

    /**
     * The Context from the first call is kept; later arguments are ignored.
     */
    public static Configuracao getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new Configuracao(context);
        }
        return ourInstance;
    }

    /**
     * A remaining period of exactly 0 still counts as valid. On the first valid check the current
     * day is saved as the first access, and that starts the countdown for later calls.
     */
    public boolean isPrazoValidadeVisitanteVigente(Calendar dataAtual) {
        boolean vigente = false;
        int prazoValidade = calculaPrazoValidadeVisitante(dataAtual);
        if (prazoValidade >= 0) {
            SharedPreferences configuracoes = context.getSharedPreferences(
                    context.getString(R.string.arquivo_configuracao), Context.MODE_PRIVATE
            );
            if (configuracoes.getString("dataPrimeiroAcessoVisitante", "").equals("")) {
                SharedPreferences.Editor editor = configuracoes.edit();
                int dia = dataAtual.get(Calendar.DAY_OF_MONTH);
                // Calendar months are zero-based, so 1 is added. The day, month and year are
                // written without zero padding.
                int mes = dataAtual.get(Calendar.MONTH) + 1;
                int ano = dataAtual.get(Calendar.YEAR);

                String dataPrimeiroAcessoVisitanteString = dia + "/" + mes + "/" + ano;
                editor.putString("dataPrimeiroAcessoVisitante", dataPrimeiroAcessoVisitanteString);
                editor.commit();
            }
            vigente = true;
        }
        return vigente;
    }

    /**
     * With no stored first access, returns the full license length from resources. Otherwise it
     * returns that length minus the elapsed days, or -1 when the stored text does not parse or the
     * current date is earlier than the first access. Any negative value makes
     * isPrazoValidadeVisitanteVigente report the trial as over.
     */
    public int calculaPrazoValidadeVisitante(Calendar dataAtual) {
        int resultado = PRAZO_VALIDADE_EXPIRADO;

        SharedPreferences configuracoes = context.getSharedPreferences(
                context.getString(R.string.arquivo_configuracao), Context.MODE_PRIVATE
        );
        String dataPrimeiroAcessoVisitanteString = configuracoes
                .getString("dataPrimeiroAcessoVisitante", "");
        int prazoValidade = context.getResources().getInteger(R.integer.dias_licenca_visitante);

        if (!dataPrimeiroAcessoVisitanteString.equals("")) {
            Calendar dataPrimeiroAcessoVisitante = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                dataPrimeiroAcessoVisitante.setTime(
                        dateFormat.parse(dataPrimeiroAcessoVisitanteString)
                );
            } catch (ParseException e) {
                Log.e(context.getString(R.string.nome_aplicacao),
                        context.getString(R.string.mensagem_erro_login_visitante));
                return resultado;
            }
            if (dataAtual.before(dataPrimeiroAcessoVisitante)) {
                return resultado;
            }

            // Desconta do prazo os dias ja decorridos desde o primeiro acesso
            prazoValidade += (int) ((dataPrimeiroAcessoVisitante.getTimeInMillis() -
                    dataAtual.getTimeInMillis()) / DataHelper.MS_POR_DIA);
        }
        resultado = prazoValidade;
        return resultado;
    }

    /**
     * Stores the e-mail and password as Usuario holds them, under the EMAIL and SENHA keys. commit
     * writes synchronously.
     */
    public void salvaUltimoUsuario(Usuario usuario) {
        SharedPreferences configuracoes = context.getSharedPreferences(
                context.getString(R.string.arquivo_configuracao), Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = configuracoes.edit();

        editor.putString(EMAIL, usuario.getEmail());
        editor.putString(SENHA, usuario.getSenha());
        editor.commit();
    }

    /**
     * Returns null unless both keys were saved.
     */
    public Usuario recuperaUltimoUsuario() {
        SharedPreferences configuracoes = context.getSharedPreferences(
                context.getString(R.string.arquivo_configuracao), Context.MODE_PRIVATE
        );
        Usuario usuario = null;
        String email = configuracoes.getString(EMAIL, null);
        String senha = configuracoes.getString(SENHA, null);
        if (email != null && senha != null) {
            usuario = new Usuario(email, senha);
        }
        return usuario;
    }
}
