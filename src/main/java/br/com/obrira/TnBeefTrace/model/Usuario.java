package br.com.obrira.TnBeefTrace.model;

// Classe com os dados de acesso do usuário: email e o hash SHA-1 da senha
public class Usuario {

    private String email;
    private String senha;

    public Usuario() {
    }

    /**
     * Both values are stored exactly as passed. No hashing or check happens here.
     */
    public Usuario(String email, String senha) {
        this.email = email;
        this.senha = senha;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }
}
