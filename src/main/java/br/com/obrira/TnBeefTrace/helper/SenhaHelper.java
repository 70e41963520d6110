/*
 * Turns a password into a lowercase hexadecimal SHA-1 digest, and logs an error through the app's
 * string resources when hashing cannot run.
 */
package br.com.obrira.TnBeefTrace.helper;

import android.content.Context;
import android.util.Log;

import br.com.obrira.TnBeefTrace.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SenhaHelper {

    private static SenhaHelper instance;
    private Context context;

    /**
     * The first Context passed is kept for the singleton's life; Context arguments on later calls
     * are ignored.
     */
    public static SenhaHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SenhaHelper(context);
        }
        return instance;
    }

    private SenhaHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns 40 hex characters, or null after logging when SHA-1 or UTF-8 is unavailable.
     */
    public String converteSenha(String novaSenha){
        String hashSenha = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] bytes = novaSenha.getBytes("UTF-8");
            md.update(bytes, 0, novaSenha.length());
            byte[] hash = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                // Adding 0x100 and then dropping the first character pads each byte to two hex
                // digits: 0x0a becomes 266, then "10a", then "0a".
                sb.append(Integer.toString((hash[i] & 0xff) + 0x100, 16).substring(1));

            }
            hashSenha = sb.toString();

        } catch (NoSuchAlgorithmException nsaException) {
            Log.e(context.getString(R.string.nome_aplicacao),
                    context.getString(R.string.mensagem_erro_cadastro_senha));
        } catch (UnsupportedEncodingException e) {
            Log.e(context.getString(R.string.nome_aplicacao),
                    context.getString(R.string.mensagem_erro_cadastro_senha));
        }
        return hashSenha;
    }
}
