/*
 * Builds the final results screen of a simulation from shared singletons: a report of the input
 * parameters, a per-period table and a budget table for one strategy, and an economic comparison
 * of the suggested and alternative strategies side by side. onCreate reads both strategies from
 * CalculoSimulacao, and onCreateView then builds the EstrategiaToogle from them, so that order is
 * required. The "other strategy" button flips the toggle and preencheTabelas redraws every table
 * from the view tree held in viewPai. The other two buttons restart at step 1 after emptying the
 * back stack, or close the activity.
 */
package br.com.obrira.TnBeefTrace.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.obrira.TnBeefTrace.R;
import br.com.obrira.TnBeefTrace.controller.CalculoOrcamento;
import br.com.obrira.TnBeefTrace.controller.CalculoSimulacao;
import br.com.obrira.TnBeefTrace.controller.ProcessaEstrategia;
import br.com.obrira.TnBeefTrace.helper.DataHelper;
import br.com.obrira.TnBeefTrace.helper.MoedaHelper;
import br.com.obrira.TnBeefTrace.model.Estrategia;
import br.com.obrira.TnBeefTrace.model.ParametrosOrcamento;
import br.com.obrira.TnBeefTrace.model.ParametrosSimulacao;
import br.com.obrira.TnBeefTrace.model.Periodo;
import br.com.obrira.TnBeefTrace.model.Produto;

import java.util.Calendar;

public class Etapa7Fragment extends Fragment implements View.OnClickListener
{
    /**
     * Root of the inflated layout; every fill method looks up its widgets here, so none of them
     * may run before onCreateView has assigned it.
     */
    private View viewPai;
    private Button btOutraEstrategia, btNovaSimulacao, btSair;
    private TextView tvTituloEstrategia;

    /**
     * These are shared singletons fetched when the field is initialised; the fragment only reads
     * and displays their state.
     */
    private CalculoSimulacao     calculoSimulacao = CalculoSimulacao.getInstance();
    private CalculoOrcamento     calculoOrcamento = CalculoOrcamento.getInstance();
    private ParametrosSimulacao  parametrosSimulacao = ParametrosSimulacao.getInstance();
    private ProcessaEstrategia   processaEstrategia = ProcessaEstrategia.getInstance();
    private ParametrosOrcamento  parametrosOrcamento = ParametrosOrcamento.getInstance();
    /**
     * Created in onCreateView and null until then; it decides which strategy the first three
     * tables show.
     */
    private EstrategiaToogle     estrategiaToogle;
    /**
     * The strategy shown in the report, strategy and budget tables, kept equal to the toggle's
     * active one; the economic analysis table ignores it and always shows both strategies.
     */
    private Estrategia           estrategiaEscolhida;
    private MoedaHelper          moedaHelper = MoedaHelper.getInstance();
    private DataHelper           dataHelper = DataHelper.getInstance();

    /**
     * Both references are read once in onCreate; the title and button logic compare the toggle's
     * active strategy against these fields by reference.
     */
    private Estrategia           estrategiaSugerida;
    private Estrategia           estrategiaAlternativa;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before onCreateView, which passes these two references to the toggle with the
        // suggested one first, so it starts active.
        this.estrategiaSugerida = this.calculoSimulacao.getEstrategiaSugerida();
        this.estrategiaAlternativa = this.calculoSimulacao.getEstrategiaAlternativaNormalizada();

    }

    /**
     * Nothing extra is saved; onCreateView always builds a new toggle, so a recreated screen
     * starts again on the suggested strategy.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the container passed in is not used to resolve the
        // root's layout params.
        this.viewPai = inflater.inflate(R.layout.fragment_etapa7, null);

        //Instancia o toogle de estrategia
        this.estrategiaToogle = new EstrategiaToogle(this.estrategiaSugerida, this.estrategiaAlternativa);

        //Adiciona a estratégia escolhida
        this.estrategiaEscolhida = this.estrategiaToogle.getAtiva();

        //Adiciona botões
        this.btOutraEstrategia = this.viewPai.findViewById(R.id.bt_outra_estrategia);
        this.btOutraEstrategia.setOnClickListener(this);

        this.btNovaSimulacao = this.viewPai.findViewById(R.id.bt_nova_simulacao);
        this.btNovaSimulacao.setOnClickListener(this);

        this.btSair = this.viewPai.findViewById(R.id.bt_sair);
        this.btSair.setOnClickListener(this);

        this.tvTituloEstrategia = this.viewPai.findViewById(R.id.tv_titulo_estrategia);
        // Provisional title; preencheTabelas just below sets it again from the toggle's active
        // strategy.
        this.tvTituloEstrategia.setText(this.getString(R.string.label_sugerida));

        // Needs the buttons, title view and estrategiaEscolhida assigned above, so it has to stay
        // after them.
        this.preencheTabelas();

        //Forçando o teclado virtual a ser escondido
        InputMethodManager inputMethodManager = (InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any soft keyboard still open from an earlier input screen, using the decor view's
        // window token; getActivity() is non-null while the view is being created.
        inputMethodManager.hideSoftInputFromWindow(this.getActivity().getWindow().getDecorView().getWindowToken(), 0);

        //Retorna a view preenchida
        return this.viewPai;

    }

    @Override
    public void onClick(View v)
    {
        // Buttons are told apart by identity against the fields set in onCreateView.
        if (v == this.btNovaSimulacao)
        {
            //Retorna para a etapa 1
            //Atribuição da fragment manager
            FragmentManager fragmentManager = this.getFragmentManager();

            //Volta para a etapa 1
            int totalRetornos = fragmentManager.getBackStackEntryCount();
            // Each popBackStack call queues one pop, so the loop removes as many entries as were
            // counted; the replace below is queued after them and is not added to the back stack,
            // so Etapa1 starts with an empty stack.
            for (int retornos = 0; retornos < totalRetornos; ++retornos)
                fragmentManager.popBackStack();

            fragmentManager.beginTransaction().replace(R.id.conteudo_principal_frame, new Etapa1Fragment()).commit();
        }
        else if (v == this.btSair)
            this.getActivity().finish();

        else if (v == this.btOutraEstrategia)
        {
            // estrategiaEscolhida must be updated before preencheTabelas, because the report,
            // strategy and budget tables read this field, not the toggle.
            this.estrategiaEscolhida = this.estrategiaToogle.troca();
            this.preencheTabelas();
        }

    }

    /**
     * Redraws the whole screen for the active strategy: the title names the strategy shown and the
     * button names the one it would switch to. For example, with the suggested one active the
     * title reads the suggested label and the button the alternative label. It requires
     * onCreateView to have run.
     */
    public void preencheTabelas()
    {
        //Preenche o texto do botao
        String labelBotao;
        // Reference comparison; if the two strategies were the same object, both this check and
        // the title check would match, so title and button would both show the suggested label.
        if (this.estrategiaToogle.getAtiva() == this.estrategiaAlternativa)
            labelBotao = this.getString(R.string.label_sugerida);
        else
            labelBotao = this.getString(R.string.label_alternativa);

        this.btOutraEstrategia.setText(labelBotao);

        //Preenche o texto do titulo
        String tituloEstrategia;
        if (this.estrategiaToogle.getAtiva() == this.estrategiaSugerida)
            tituloEstrategia = this.getString(R.string.label_sugerida);
        else
            tituloEstrategia = this.getString(R.string.label_alternativa);

        this.tvTituloEstrategia.setText(tituloEstrategia);

        //Preenche as tabelas
        this.preencheTabelaRelatorio();
        this.preencheTabelaEstrategia();
        this.preencheTabelaOrcamento();
        this.preencheTabelaAnaliseEconomica();

    }

    /**
     * Only the confinement days depend on the chosen strategy; every other value comes from
     * ParametrosSimulacao or ParametrosOrcamento.
     */
    private void preencheTabelaRelatorio()
    {
        //Total de animais
        TextView tvTotalAnimais = this.viewPai.findViewById(R.id.tv_total_animais_relatorio);
        tvTotalAnimais.setText(Integer.toString(this.parametrosSimulacao.getTotalAnimais()));

        //Características dos animais
        TextView tvCaracteristicaAnimais = this.viewPai.findViewById(R.id.tv_caracteristica_animais_relatorio);

        String caracteristicaAnimais;
        // Any value other than ALTO_POTENCIAL is shown as low potential.
        if (this.parametrosSimulacao.getCaracteristicasAnimais() == ParametrosSimulacao.ALTO_POTENCIAL)
            caracteristicaAnimais = "Alto Potencial";
        else
            caracteristicaAnimais = "Baixo Potencial";

        tvCaracteristicaAnimais.setText(caracteristicaAnimais);

        //Características do pasto
        TextView tvCaracteristicaPasto = this.viewPai.findViewById(R.id.tv_caracteristica_pasto_relatorio);

        // Stays null when the pasture value matches none of the three constants, and a TextView
        // shows null as empty text.
        String caracteristicaPasto = null;
        switch (this.parametrosSimulacao.getCaracteristicasPasto())
        {
            case ParametrosSimulacao.ALTA_QUALIDADE:
                caracteristicaPasto = "Alta Qualidade";
                break;

            case ParametrosSimulacao.MEDIA_QUALIDADE:
                caracteristicaPasto = "Média Qualidade";
                break;

            case ParametrosSimulacao.BAIXA_QUALIDADE:
                caracteristicaPasto = "Baixa Qualidade";
                break;

        }
        tvCaracteristicaPasto.setText(caracteristicaPasto);

        //Data de início
        TextView tvMesInicio = this.viewPai.findViewById(R.id.tv_data_inicio_relatorio);

        Calendar dataInicio = Calendar.getInstance();
        // The start date is stored as a string; DataHelper turns it into a Date so that Calendar
        // can extract the month, and only the month name is shown.
        dataInicio.setTime(DataHelper.getInstance().converteStringParaData(this.parametrosSimulacao.getDataInicio()));

        // Calendar.MONTH is zero-based, e.g. a March date gives 2, which retornaNomeMes maps to
        // "Março".
        tvMesInicio.setText(this.retornaNomeMes(dataInicio.get(Calendar.MONTH)));

        //Dias de confinamento
        TextView tvDiasConfinamento = this.viewPai.findViewById(R.id.tv_dias_confinamento_relatorio);
        tvDiasConfinamento.setText(Long.toString(this.processaEstrategia.calculaDiasConfinamento(this.estrategiaEscolhida)));

        //Peso inicial do lote
        TextView tvPesoInicial = this.viewPai.findViewById(R.id.tv_peso_inicial_relatorio);
        tvPesoInicial.setText(Integer.toString(this.parametrosSimulacao.getPesoInicio()));

        //Peso final do lote
        TextView tvPesoFinal = this.viewPai.findViewById(R.id.tv_peso_final_relatorio);
        tvPesoFinal.setText(Integer.toString(this.parametrosSimulacao.getPesoFim()));

        //Rendimento da carcaça
        TextView tvRendimentoCarcaca = this.viewPai.findViewById(R.id.tv_rendimento_carcaca_relatorio);
        // Shown as a bare integer, with no unit or percent sign added.
        tvRendimentoCarcaca.setText(Integer.toString(this.parametrosOrcamento.getRendimentoCarcaca()));

        //Preço da arroba
        TextView tvPrecoArroba = this.viewPai.findViewById(R.id.tv_preco_arroba_relatorio);
        // MoedaHelper formats both prices as currency text.
        tvPrecoArroba.setText(this.moedaHelper.converteParaMoeda(this.parametrosOrcamento.getPrecoArroba()));

        //Preço de reposição
        TextView tvPrecoReposicao = this.viewPai.findViewById(R.id.tv_preco_reposicao_relatorio);
        tvPrecoReposicao.setText(this.moedaHelper.converteParaMoeda(this.parametrosOrcamento.getPrecoReposicao()));

    }

    /**
     * Maps a zero-based Calendar month constant (0 for January up to 11 for December) to its
     * Portuguese name; any other value, such as Calendar.UNDECIMBER (12), returns null.
     */
    private String retornaNomeMes(int mes)
    {
        String nomeMes;
        switch (mes)
        {
            case Calendar.JANUARY:
                nomeMes = "Janeiro";
                break;

            case Calendar.FEBRUARY:
                nomeMes = "Fevereiro";
                break;

            case Calendar.MARCH:
                nomeMes = "Março";
                break;

            case Calendar.APRIL:
                nomeMes = "Abril";
                break;

            case Calendar.MAY:
                nomeMes = "Maio";
                break;

            case Calendar.JUNE:
                nomeMes = "Junho";
                break;

            case Calendar.JULY:
                nomeMes = "Julho";
                break;

            case Calendar.AUGUST:
                nomeMes = "Agosto";
                break;

            case Calendar.SEPTEMBER:
                nomeMes = "Setembro";
                break;

            case Calendar.OCTOBER:
                nomeMes = "Outubro";
                break;

            case Calendar.NOVEMBER:
                nomeMes = "Novembro";
                break;

            case Calendar.DECEMBER:
                nomeMes = "Dezembro";
                break;

            default:
                nomeMes = null;
                break;
        }

        return nomeMes;
    }

    /**
     * One row per period, in the order returned by getListaPeriodos of the chosen strategy.
     */
    private void preencheTabelaEstrategia()
    {
        //Resgata a tabela
        TableLayout tableLayout = this.viewPai.findViewById(R.id.tl_estrategia);

        //Atribuição do inflater
        LayoutInflater layoutInflater = (LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Remove os valores anteriores da tabela
        tableLayout.removeViewsInLayout(1, tableLayout.getChildCount() - 1);

        // Child 0 is kept as the header row; the rows from any earlier fill were removed above, so
        // toggling strategies does not stack rows.
        for (Periodo periodo : this.estrategiaEscolhida.getListaPeriodos())
        {
            //Infla a linha
            TableRow novaLinha = (TableRow)layoutInflater.inflate(R.layout.layout_linha_tabela_estrategia, null);

            //Preenche o campo Período
            TextView tvPeriodo = novaLinha.findViewById(R.id.tv_periodo);

            // Dry and rainy periods get a month suffix built by DataHelper from their start and
            // end dates; confinement shows only its label; any other description leaves null,
            // which shows as empty text.
            String periodoTexto = null;
            switch (periodo.getDescricao())
            {
                case Periodo.SECA:
                    periodoTexto = this.getString(R.string.seca) + this.dataHelper.retornaSufixoMesesInicioFim(
                            periodo.getDataInicio(), periodo.getDataFim());
                    break;

                case Periodo.AGUAS:
                    periodoTexto = this.getString(R.string.aguas) + this.dataHelper.retornaSufixoMesesInicioFim(
                            periodo.getDataInicio(), periodo.getDataFim());
                    break;

                case Periodo.CONFINAMENTO:
                    periodoTexto = this.getString(R.string.confinamento);
                    break;

            }
            tvPeriodo.setText(periodoTexto);

            //Preenche o campo Dias
            TextView tvDias = novaLinha.findViewById(R.id.tv_dias);
            tvDias.setText(Long.toString(periodo.getDuracao()));

            //Preenche o campo Produto
            TextView tvProduto = novaLinha.findViewById(R.id.tv_produto);
            Produto produto = periodo.getProduto();
            // A period without a product leaves the cell with whatever text the row layout
            // defines.
            if (produto != null)
                tvProduto.setText(produto.getNome());

            //Preenche o campo Ganho médio diário
            TextView tvGanhoMedioDiario = novaLinha.findViewById(R.id.tv_ganho_medio_diario);
            // String.format uses the default locale, so the decimal separator follows the device,
            // e.g. 0.85 shows as "0,85" under a Portuguese locale.
            tvGanhoMedioDiario.setText(String.format("%.2f", periodo.getGanhoMedioDiario()));

            //Preenche o campo Evolução de peso
            TextView tvEvolucaoPeso = novaLinha.findViewById(R.id.tv_evolucao_peso);
            tvEvolucaoPeso.setText(String.format("%.2f", periodo.getEvolucaoPeso()));

            //Adiciona a nova linha a tabela
            tableLayout.addView(novaLinha);
        }

    }

    /**
     * Lists every period except confinement; each listed period needs a product and entries in
     * both ParametrosOrcamento maps, keyed by the same Periodo object, or the getNome call or the
     * unboxing of the looked-up value throws.
     */
    private void preencheTabelaOrcamento()
    {
        //Resgata a tabela
        TableLayout tableLayout = this.viewPai.findViewById(R.id.tl_orcamentos);

        //Atribuição do inflater
        LayoutInflater layoutInflater = (LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Remove os valores anteriores da tabela
        tableLayout.removeViewsInLayout(1, tableLayout.getChildCount() - 1);

        // Header row 0 is kept and old rows removed above, as in the strategy table.
        for (Periodo periodo : this.estrategiaEscolhida.getListaPeriodos())
        {
            //Períodos de confinamento não entram no orçamento
            if (periodo.getDescricao() != Periodo.CONFINAMENTO)
            {
                //Infla a linha
                TableRow novaLinha = (TableRow)layoutInflater.inflate(R.layout.layout_linha_tabela_orcamento_relatorio, null);

                //Preenche o campo Produto
                TextView tvProduto = novaLinha.findViewById(R.id.tv_produto_orcamento);
                tvProduto.setText(periodo.getProduto().getNome());

                //Preenche o campo Quantidade de Sacos
                TextView tvQuantidadeSacos = novaLinha.findViewById(R.id.tv_quantidade_sacos_orcamento);
                // Total consumption is rounded up to whole bags, e.g. 12.1 gives 13 and 12.0 stays
                // 12; the float passes through its decimal string before Math.ceil.
                long quantidadeSacos = (long)Math.ceil(Double.valueOf(Float.toString(periodo.getConsumoTotal())));
                tvQuantidadeSacos.setText(Long.toString(quantidadeSacos));

                //Preenche a coluna Valor Unitário
                TextView tvValorUnitario = novaLinha.findViewById(R.id.tv_valor_unitario_orcamento);
                // The lookup uses the Periodo itself as the key, and its result is unboxed into a
                // float.
                float valorUnitario = this.parametrosOrcamento.getPeriodoValorUnitarioProduto().get(periodo);
                tvValorUnitario.setText(this.moedaHelper.converteParaMoeda(valorUnitario));

                //Preenche a coluna Total
                TextView tvTotal = novaLinha.findViewById(R.id.tv_total_produto);
                float valorTotal = this.parametrosOrcamento.getPeriodoTotalProduto().get(periodo);
                tvTotal.setText(this.moedaHelper.converteParaMoeda(valorTotal));

                //Adiciona a nova linha a tabela
                tableLayout.addView(novaLinha);
            }
        }

    }

    /**
     * Always fills both columns, suggested and alternative, whatever the toggle state, so
     * switching strategies recomputes these values but they do not change.
     */
    private void preencheTabelaAnaliseEconomica()
    {
        //Número de meses de abate
        TextView tvMesesAbateSugerida = this.viewPai.findViewById(R.id.tv_abate_meses_sugerida);
        TextView tvMesesAbateAlternativa = this.viewPai.findViewById(R.id.tv_abate_meses_alternativa);

        tvMesesAbateSugerida.setText(Integer.toString(this.processaEstrategia.calculaMesesAbate(this.estrategiaSugerida)));
        tvMesesAbateAlternativa.setText(Integer.toString(this.processaEstrategia.calculaMesesAbate(this.estrategiaAlternativa)));

        //Peso de abate
        TextView tvPesoAbateSugerida = this.viewPai.findViewById(R.id.tv_abate_peso_sugerida);
        TextView tvPesoAbateAlternativa = this.viewPai.findViewById(R.id.tv_abate_peso_alternativa);

        // One decimal place, in the default locale's format.
        tvPesoAbateSugerida.setText(String.format("%.1f", this.processaEstrategia.calculaPesoAbate(this.estrategiaSugerida)));
        tvPesoAbateAlternativa.setText(String.format("%.1f", this.processaEstrategia.calculaPesoAbate(this.estrategiaAlternativa)));

        //Resgata os campos de lucro
        TextView tvLucroTotalSugerida = this.viewPai.findViewById(R.id.tv_lucro_total_sugerida);
        TextView tvLucroTotalAlternativa = this.viewPai.findViewById(R.id.tv_lucro_total_alternativa);

        TextView tvLucroMensalSugerida = this.viewPai.findViewById(R.id.tv_lucro_mensal_sugerida);
        TextView tvLucroMensalAlternativa = this.viewPai.findViewById(R.id.tv_lucro_mensal_alternativa);

        TextView tvLucroAnimalSugerida = this.viewPai.findViewById(R.id.tv_lucro_animal_sugerida);
        TextView tvLucroAnimalAlternativa = this.viewPai.findViewById(R.id.tv_lucro_animal_alternativa);

        //Lucro Venda
        tvLucroTotalSugerida.setText(this.moedaHelper.converteParaMoeda(
                this.calculoOrcamento.calculaLucro(this.estrategiaSugerida)));
        tvLucroTotalAlternativa.setText(this.moedaHelper.converteParaMoeda(
                this.calculoOrcamento.calculaLucro(this.estrategiaAlternativa)));

        //Lucro Venda Mensal
        tvLucroMensalSugerida.setText(this.moedaHelper.converteParaMoeda(
                this.calculoOrcamento.calculaLucroMensal(this.estrategiaSugerida)));
        tvLucroMensalAlternativa.setText(this.moedaHelper.converteParaMoeda(
                this.calculoOrcamento.calculaLucroMensal(this.estrategiaAlternativa)));

        //Lucro Venda por Animal
        tvLucroAnimalSugerida.setText(this.moedaHelper.converteParaMoeda(
                this.calculoOrcamento.calculaLucroAnimal(this.estrategiaSugerida)));
        tvLucroAnimalAlternativa.setText(this.moedaHelper.converteParaMoeda(
                this.calculoOrcamento.calculaLucroAnimal(this.estrategiaAlternativa)));

    }

    /**
     * Holds two strategy references and which one is active; it starts on the first one given.
     */
    private class EstrategiaToogle
    {
        private Estrategia estrategia1;
        private Estrategia estrategia2;
        private Estrategia ativa;

        public EstrategiaToogle(Estrategia estrategia1, Estrategia estrategia2)
        {
            this.estrategia1 = estrategia1;
            this.estrategia2 = estrategia2;

            this.ativa = estrategia1;

        }

        /**
         * Alternates by reference, e.g. starting on estrategia1, successive calls return
         * estrategia2, estrategia1, estrategia2; it returns the newly active one.
         */
        public Estrategia troca()
        {
            if (this.ativa == this.estrategia1)
                this.ativa = this.estrategia2;
            else
                this.ativa = this.estrategia1;

            return this.ativa;
        }

        public Estrategia getAtiva()
        {
            return this.ativa;
        }

    }

}
