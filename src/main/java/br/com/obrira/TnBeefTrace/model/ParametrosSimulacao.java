package br.com.obrira.TnBeefTrace.model;

// Classe singleton utilizada pela simulação para definir os parâmetros
// tanto para a parte inicial da simulação como para os valores gerais
// referentes a toda a simulação
public class ParametrosSimulacao {
    // Campos com valores referentes a etapa 1 da simulação
    private int totalAnimais;
    private int caracteristicasAnimais;
    /**
     * Values stored in caracteristicasPasto. They match the column indices of TabelaNutricional (0
     * high, 1 medium, 2 low pasture).
     */
    public static final int ALTA_QUALIDADE = 0;
    public static final int MEDIA_QUALIDADE = 1;
    public static final int BAIXA_QUALIDADE = 2;
    private int caracteristicasPasto;

    // Campos com valores referentes a etapa 2 da simulação
    private String dataInicio;
    private int numeroMeses;
    private int pesoInicio;
    private int pesoFim;

    // Campos com valores referentes a etapa 3 da simulação
    public static final int ALTO_POTENCIAL = 0;
    public static final int BAIXO_POTENCIAL = 1;
    private boolean confinamento;
    // Dias de permanencia dos animais no confinamento
    private int diasConfinamento;
    public static final int ALTO_GANHO = 0;
    public static final int MEDIO_GANHO = 1;
    public static final int BAIXO_GANHO = 2;
    private int caracteristicasConfinamento;

    /**
     * Created once when the class loads, so getInstance never returns null. Every screen reads and
     * writes this same object, so values from an earlier simulation stay until they are set again.
     */
    private static ParametrosSimulacao instance = new ParametrosSimulacao();

    public static ParametrosSimulacao getInstance() {
        return instance;
    }

    private ParametrosSimulacao() {} // não permite a criação direta da classe

    public int getTotalAnimais() {
        return totalAnimais;
    }

    public void setTotalAnimais(int totalAnimais) {
        this.totalAnimais = totalAnimais;
    }

    public int getCaracteristicasAnimais() {
        return caracteristicasAnimais;
    }

    public void setCaracteristicasAnimais(int caracteristicasAnimais) {
        this.caracteristicasAnimais = caracteristicasAnimais;
    }

    public int getCaracteristicasPasto() {
        return caracteristicasPasto;
    }

    public void setCaracteristicasPasto(int caracteristicasPasto) {
        this.caracteristicasPasto = caracteristicasPasto;
    }

    public String getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(String dataInicio) {
        this.dataInicio = dataInicio;
    }

    public int getNumeroMeses() {
        return numeroMeses;
    }

    public void setNumeroMeses(int numeroMeses) {
        this.numeroMeses = numeroMeses;
    }

    public int getPesoInicio() {
        return pesoInicio;
    }

    public void setPesoInicio(int pesoInicio) {
        this.pesoInicio = pesoInicio;
    }

    public int getPesoFim() {
        return pesoFim;
    }

    public void setPesoFim(int pesoFim) {
        this.pesoFim = pesoFim;
    }

    public boolean isConfinamento() {
        return confinamento;
    }

    public void setConfinamento(boolean confinamento) {
        this.confinamento = confinamento;
    }

    public int getDiasConfinamento() {
        return diasConfinamento;
    }

    public void setDiasConfinamento(int diasConfinamento) {
        this.diasConfinamento = diasConfinamento;
    }

    public int getCaracteristicasConfinamento() {
        return caracteristicasConfinamento;
    }

    public void setCaracteristicasConfinamento(int caracteristicasConfinamento) {
        this.caracteristicasConfinamento = caracteristicasConfinamento;
    }

    // Método onde é definido o ganho médio diario (em kg) dos animais
    // de acordo com as características do confinamento
    public float ganhoMedioDiario() {
        // Without confinement the gain is always 1.5 kg. An unrecognised
        // caracteristicasConfinamento gives 0, which makes every confinement weight 0.
        float ganho;
        // sem confinamento usa o valor padrão
        if (!isConfinamento())
            ganho = 1.5f;
        else {
            switch (getCaracteristicasConfinamento()) {
                case ALTO_GANHO:
                    ganho = 1.5f;
                    break;
                case MEDIO_GANHO:
                    ganho = 1.2f;
                    break;
                case BAIXO_GANHO:
                    ganho = 1.0f;
                    break;
                default:
                    ganho = 0.0f;
            }
        }
        return ganho;
    }

    // Método para calcular o peso colocado no confinamento
    public float pesoColocadoConfinamento() {
        // Not gated by isConfinamento: without confinement it still returns 1.5 times
        // diasConfinamento. Example: MEDIO_GANHO for 90 days gives 1.2 * 90 = 108 kg.
        return ganhoMedioDiario() * diasConfinamento;
    }

    // Método para calcular o peso final de ganho dos animais a pasto baseado
    // no peso de confinamento (em kg)
    public float pesoFinalPasto() {
        float pesoPasto;
        // Example: pesoFim 450 with 108 kg gained in confinement gives 342 kg at the end of the
        // pasture phase.
        if (isConfinamento())
            pesoPasto = pesoFim - pesoColocadoConfinamento();   // calcula o ganho dos animais a pasto após confinar
        else
            pesoPasto = pesoFim; // se o animal não for confinado usa o peso final normal a pasto

        return pesoPasto;
    }

    // Método para calcular o peso colocado em Pasto
    public float pesoColocadoPasto() {
        float pesoPasto;
        // Example: pesoInicio 250, pesoFim 450 and 108 kg confined give 92 kg gained on pasture.
        // Nothing clamps the result, so it can go negative.
        if (!isConfinamento())
            pesoPasto = pesoFim - pesoInicio;  // animais não confinados
        else
            pesoPasto = pesoFim - pesoInicio - pesoColocadoConfinamento();  // animais confinados (a pasto)
        return pesoPasto;
    }
}
