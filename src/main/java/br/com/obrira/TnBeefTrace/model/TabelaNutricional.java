package br.com.obrira.TnBeefTrace.model;

/*
Classe singleton com a tabela nutricional (2 x 4 matrizes com os valores nutricionais)
Linha  0  animais de ALTO potencial
       1  animais de BAIXO potencial
Coluna 0  pasto de ALTA qualidade
       1  pasto de MEDIA qualidade
       2  pasto de BAIXA qualidade
Cada matriz tem as colunas na ordem: SECA, AGUAS / SECA, SECA / AGUAS, AGUAS
 */
public class TabelaNutricional {

    /**
     * Only columns 0 to 2 are filled. Column 3 stays null in both rows.
     */
    public static final int TOTAL_COLUNAS = 4;
    public static final int TOTAL_LINHAS = 2;
    // constantes com as posições de acordo com o período corrente
    public static final int POSICAO_SECA = 0;
    public static final int POSICAO_AGUAS = 3;
    public static final int POSICAO_TRANSICAO_SECA_AGUA = 2;
    public static final int POSICAO_TRANSICAO_AGUA_SECA = 1;
    // matriz de pontuadores a ser inicializada em memoria
    private MatrizValoresNutricionais[][] matrizesNutricionais;

    // SINGLETON PATTERN
    private static TabelaNutricional ourInstance = new TabelaNutricional();

    public static TabelaNutricional getInstance() {
        return ourInstance;
    }

    private TabelaNutricional() {
        // alocação do array com as dimensões da tabela
        matrizesNutricionais = new MatrizValoresNutricionais[TOTAL_LINHAS][TOTAL_COLUNAS];
        // **** potencial baixo ****
        // linha 1 coluna 2 (pasto baixa qualidade)
        MatrizValoresNutricionais tmp = new MatrizValoresNutricionais();
        // In every row of every matrix the values grow from the SECA position to the AGUAS
        // position.
        tmp.setValores(new float[][]
                {{-0.20f, -0.10f, 0.00f, 0.15f},
                {0.35f, 0.45f, 0.50f, 0.70f}});
        this.matrizesNutricionais[1][2] = tmp;
        // linha 1 coluna 1 (pasto media qualidade)
        tmp = new MatrizValoresNutricionais();
        tmp.setValores(new float[][]
                {{-0.05f, 0.05f, 0.15f, 0.30f},
                {0.45f, 0.55f, 0.65f, 0.80f}});
        this.matrizesNutricionais[1][1] = tmp;
        // linha 1 coluna 0 (pasto alta qualidade)
        tmp = new MatrizValoresNutricionais();
        tmp.setValores(new float[][]
                {{0.00f, 0.10f, 0.30f, 0.45f},
                {0.55f, 0.65f, 0.80f, 0.90f}});
        this.matrizesNutricionais[1][0] = tmp;
        // **** potencial alto ****
        // linha 0 coluna 2 (pasto baixa qualidade)
        tmp = new MatrizValoresNutricionais();
        tmp.setValores(new float[][]
                {{-0.10f, 0.00f, 0.10f, 0.25f},
                {0.45f, 0.55f, 0.60f, 0.80f}});
        this.matrizesNutricionais[0][2] = tmp;
        // linha 0 coluna 1 (pasto media qualidade)
        tmp = new MatrizValoresNutricionais();
        tmp.setValores(new float[][]
                {{0.00f, 0.10f, 0.20f, 0.35f},
                {0.55f, 0.65f, 0.75f, 0.90f}});
        this.matrizesNutricionais[0][1] = tmp;
        // linha 0 coluna 0 (pasto alta qualidade)
        tmp = new MatrizValoresNutricionais();
        tmp.setValores(new float[][]
                {{0.10f, 0.20f, 0.30f, 0.50f},
                {0.65f, 0.75f, 0.85f, 1.00f}});
        this.matrizesNutricionais[0][0] = tmp;
    }

    /**
     * linha must be 0 or 1 and coluna 0 to 2. Coluna 3 returns null, and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public MatrizValoresNutricionais selecionaMatrizValoresNutricionais(int linha, int coluna) {
        return matrizesNutricionais[linha][coluna];
    }
}
