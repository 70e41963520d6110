/*
 * Builds eight supplementation strategies from a list of feeding periods, picks the one whose
 * final weight is closest to the target, and offers an alternative one technology scale higher.
 * The constructor computes every strategy at once: each sums per-period weight gains over the
 * non-feedlot periods, reading the value column of the product that strategy uses in each
 * position, and gets the start weight, target weight, feedlot flag and herd size from the
 * ParametrosSimulacao singleton. A chosen strategy is then given its periods, a product for each
 * period, and finally each period's daily gain, cumulative weight and consumption. That order is
 * required because the last step reads the product set by the step before it.
 * encontraEstrategiaAlternativaNormalizada cuts a configured strategy down to its first three
 * periods plus at most one computed feedlot period.
 */
package br.com.obrira.TnBeefTrace.controller;

import br.com.obrira.TnBeefTrace.model.Estrategia;
import br.com.obrira.TnBeefTrace.model.ListaProdutos;
import br.com.obrira.TnBeefTrace.model.ParametrosSimulacao;
import br.com.obrira.TnBeefTrace.model.Periodo;
import br.com.obrira.TnBeefTrace.model.Produto;

import java.util.ArrayList;

public class CalculoEstrategias {

    /**
     * Full period list as received, feedlot periods included. The suggested strategy is given this
     * same list, so configuring it changes these Periodo objects.
     */
    private ArrayList<Periodo> listaPeriodos;
    /**
     * Same Periodo objects as listaPeriodos, in the same order, with feedlot periods removed.
     * Every gain sum indexes into this list, so rules such as "first two periods" count pasture
     * periods only.
     */
    private ArrayList<Periodo> listaPeriodosSemConfinamento;
    /**
     * Filled in the fixed order of calculaEstrategias. Other methods rely on positions: index 2 is
     * proteico-mineral, the search start for SECA and the alternative to scale 1.
     */
    private ArrayList<Estrategia> estrategiasCalculadas;
    private ParametrosSimulacao parametrosSimulacao;

    /**
     * Scale numbers do not follow list order: index 3 has scale 5, index 4 has scale 8 and index 7
     * has scale 4. Each value from 1 to 8 is used by exactly one strategy.
     */
    private final int ESCALA_TECNOLOGICA_1 = 1;
    private final int ESCALA_TECNOLOGICA_2 = 2;
    private final int ESCALA_TECNOLOGICA_3 = 3;
    private final int ESCALA_TECNOLOGICA_4 = 4;
    private final int ESCALA_TECNOLOGICA_5 = 5;
    private final int ESCALA_TECNOLOGICA_6 = 6;
    private final int ESCALA_TECNOLOGICA_7 = 7;
    private final int ESCALA_TECNOLOGICA_8 = 8;

    /**
     * The pasture-only list must exist before calculaEstrategias runs, because every sum reads it.
     * Simulation parameters are read during construction, so they must be set before this object
     * is built.
     */
    public CalculoEstrategias(ArrayList<Periodo> listaPeriodos) {
        this.listaPeriodos = listaPeriodos;
        this.listaPeriodosSemConfinamento = extraiListaPeriodosSemConfinamento(listaPeriodos);
        this.parametrosSimulacao = ParametrosSimulacao.getInstance();
        calculaEstrategias();
    }

    /**
     * When the first period is SECA, the search starts at index 2, which skips mineral-mineral and
     * ureia-mineral. Ties keep the earlier strategy. For example, with a target of 500 and final
     * weights of 480, 510 and 495, the 495 strategy wins with a difference of 5. listaPeriodos
     * must not be empty. Every call reconfigures the shared period objects.
     */
    public Estrategia encontraEstrategiaSugerida() {
        int indiceInicialBuscaEstrategia = 0;
        Periodo primeiroPeriodo = listaPeriodos.get(0);
        if(primeiroPeriodo != null && primeiroPeriodo.getDescricao() == Periodo.SECA) {
            indiceInicialBuscaEstrategia = 2;
        }
        Estrategia estrategiaSugerida = estrategiasCalculadas.get(indiceInicialBuscaEstrategia);
        float menorDiferenca = Math.abs(estrategiaSugerida.getPesoFinal() - parametrosSimulacao.getPesoFim());
        for (int indice = indiceInicialBuscaEstrategia; indice < estrategiasCalculadas.size(); indice++) {
            Estrategia estrategia = estrategiasCalculadas.get(indice);
            float diferencaEstrategia = Math.abs(estrategia.getPesoFinal() - parametrosSimulacao.getPesoFim());
            if (diferencaEstrategia < menorDiferenca) {
                menorDiferenca = diferencaEstrategia;
                estrategiaSugerida = estrategia;
            }
        }
        estrategiaSugerida.setListaPeriodos(listaPeriodos);
        configuraProdutosPeriodos(estrategiaSugerida);
        configuraEstrategiaPeriodos(estrategiaSugerida);
        return estrategiaSugerida;
    }

    /**
     * Scale 1 maps to index 2 (scale 3). Scales 2 to 7 map to the strategy with the next scale,
     * found by a linear search that always succeeds because every scale from 1 to 8 exists. For
     * example, scale 3 maps to scale 4 at index 7. Scale 8 keeps the suggested strategy itself.
     */
    public Estrategia encontraEstrategiaAlternativa() {
        Estrategia estrategiaSugerida = encontraEstrategiaSugerida();
        int escalaTecnologica = estrategiaSugerida.getEscalaTecnologica();
        Estrategia estrategiaAlternativa = null;
        if (escalaTecnologica == ESCALA_TECNOLOGICA_1) {
            estrategiaAlternativa = estrategiasCalculadas.get(2);
        } else {
            if (escalaTecnologica != ESCALA_TECNOLOGICA_8) {
                escalaTecnologica++;

                for (Estrategia estrategia : estrategiasCalculadas) {
                    if (estrategia.getEscalaTecnologica() == escalaTecnologica) {
                        estrategiaAlternativa = estrategia;
                        break;
                    }
                }
            } else {
                estrategiaAlternativa = estrategiaSugerida;
            }
        }
        // Cloned periods let the alternative hold its own products and gains without overwriting
        // those of the suggested strategy, which uses listaPeriodos directly.
        ArrayList<Periodo> listaPeriodoEstrategiaAlternativa = new ArrayList<>();
        for (Periodo periodo: listaPeriodos) {
            listaPeriodoEstrategiaAlternativa.add(periodo.clone());
        }
        estrategiaAlternativa.setListaPeriodos(listaPeriodoEstrategiaAlternativa);
        configuraProdutosPeriodos(estrategiaAlternativa);
        configuraEstrategiaPeriodos(estrategiaAlternativa);
        return estrategiaAlternativa;
    }

    /**
     * The insertion order fixes the indices used by encontraEstrategiaSugerida and
     * encontraEstrategiaAlternativa.
     */
    private void calculaEstrategias() {
        estrategiasCalculadas = new ArrayList<>();
        estrategiasCalculadas.add(calculaMineralMineral());
        estrategiasCalculadas.add(calculaUreiaMineral());
        estrategiasCalculadas.add(calculaProteicoMineral());
        estrategiasCalculadas.add(calculaProteicoProteico());
        estrategiasCalculadas.add(calculaEnergeticoEnergetico());
        estrategiasCalculadas.add(calculaProteicoProteicoEnergetico());
        estrategiasCalculadas.add(calculaProteicoEnergeticoEnergetico());
        estrategiasCalculadas.add(calculaProteicoMineralProteicoEnergetico());
    }

    // As colunas de getValores() seguem o tipo do produto usado no período
    private Estrategia calculaMineralMineral() {
        // Sums the MINERAL column over every pasture period. With no pasture periods the gain is 0
        // and the final weight is the start weight, plus the feedlot weight when feedlot is on.
        float ganhoPeso = 0.0F;
        for (Periodo periodo : listaPeriodosSemConfinamento) {
            ganhoPeso += periodo.getValores()[Produto.MINERAL];
        }
        return new Estrategia(Estrategia.MINERAL_MINERAL, ESCALA_TECNOLOGICA_1,ganhoPeso, calculaPesoFinal(ganhoPeso));
    }

    /**
     * The starting column depends only on the first pasture period (UREIA if it is SECA, otherwise
     * MINERAL), and the column then alternates by position, not by each period's own description.
     * For example, SECA, AGUAS, SECA reads UREIA, MINERAL, UREIA. Scale 2.
     */
    private Estrategia calculaUreiaMineral(){
        float ganhoPeso = 0.0F;

        if(!listaPeriodosSemConfinamento.isEmpty()){
            Periodo periodoInicial = listaPeriodosSemConfinamento.get(0);
            int coluna;
            if(periodoInicial.getDescricao() == Periodo.SECA){
                coluna = Produto.UREIA;
            } else{
                coluna = Produto.MINERAL;
            }

            for (Periodo periodo : listaPeriodosSemConfinamento) {
                ganhoPeso += periodo.getValores()[coluna];
                if(coluna == Produto.MINERAL){
                    coluna = Produto.UREIA;
                } else{
                    coluna = Produto.MINERAL;
                }
            }
        }
        return new Estrategia(Estrategia.UREIA_MINERAL, ESCALA_TECNOLOGICA_2, ganhoPeso, calculaPesoFinal(ganhoPeso));
    }

    /**
     * Same alternation as calculaUreiaMineral but with PROTEICO in place of UREIA. For example,
     * AGUAS, SECA reads MINERAL, PROTEICO. Scale 3.
     */
    private Estrategia calculaProteicoMineral(){
        float ganhoPeso = 0.0F;

        if(!listaPeriodosSemConfinamento.isEmpty()){
            Periodo periodoInicial = listaPeriodosSemConfinamento.get(0);
            int coluna;
            if(periodoInicial.getDescricao() == Periodo.SECA){
                coluna = Produto.PROTEICO;
            } else{
                coluna = Produto.MINERAL;
            }

            for (Periodo periodo : listaPeriodosSemConfinamento) {
                ganhoPeso += periodo.getValores()[coluna];
                if(coluna == Produto.MINERAL){
                    coluna = Produto.PROTEICO;
                } else{
                    coluna = Produto.MINERAL;
                }
            }
        }
        return new Estrategia(Estrategia.PROTEICO_MINERAL, ESCALA_TECNOLOGICA_3, ganhoPeso, calculaPesoFinal(ganhoPeso));
    }

    /**
     * Reads the PROTEICO column for every pasture period. The final weight is computed inline with
     * the same formula as calculaPesoFinal. Scale 5.
     */
    private Estrategia calculaProteicoProteico(){
        float ganhoPeso = 0.0F;
        for (Periodo periodo : listaPeriodosSemConfinamento) {
            ganhoPeso += periodo.getValores()[Produto.PROTEICO];
        }
        float pesoFinal = parametrosSimulacao.getPesoInicio() + ganhoPeso;
        if(parametrosSimulacao.isConfinamento()) {
            pesoFinal = pesoFinal + parametrosSimulacao.pesoColocadoConfinamento();
        }
        return new Estrategia(Estrategia.PROTEICO_PROTEICO, ESCALA_TECNOLOGICA_5, ganhoPeso, pesoFinal);
    }

    /**
     * Every pasture period reads the PROTEICO_ENERGETICO column. Scale 8, the top of the scale, so
     * encontraEstrategiaAlternativa returns it unchanged as its own alternative.
     */
    private Estrategia calculaEnergeticoEnergetico(){
        float ganhoPeso = 0.0F;
        for (Periodo periodo : listaPeriodosSemConfinamento) {
            ganhoPeso += periodo.getValores()[Produto.PROTEICO_ENERGETICO];
        }
        return new Estrategia(Estrategia.ENERGETICO_ENERGETICO, ESCALA_TECNOLOGICA_8, ganhoPeso, calculaPesoFinal(ganhoPeso));
    }

    /**
     * Pasture positions 0 and 1 read PROTEICO and positions 2 to 4 read PROTEICO_ENERGETICO.
     * Positions from 5 on add nothing. For example, with seven pasture periods, the last two are
     * ignored. Both loops stop early on shorter lists. Scale 6.
     */
    private Estrategia calculaProteicoProteicoEnergetico(){
        float ganhoPeso = 0.0F;
        Periodo periodo;
        for(int indice = 0; indice < 2 && indice < listaPeriodosSemConfinamento.size(); indice++){
            periodo = listaPeriodosSemConfinamento.get(indice);
            if(periodo != null) {
                ganhoPeso += periodo.getValores()[Produto.PROTEICO];
            }
        }

        for(int indice = 2; indice < 5 && indice < listaPeriodosSemConfinamento.size(); indice++){
            periodo = listaPeriodosSemConfinamento.get(indice);
            if(periodo != null) {
                ganhoPeso += periodo.getValores()[Produto.PROTEICO_ENERGETICO];
            }
        }
        return new Estrategia(Estrategia.PROTEICO_PROTEICO_ENERGETICO, ESCALA_TECNOLOGICA_6, ganhoPeso, calculaPesoFinal(ganhoPeso));
    }

    /**
     * Position 0 reads PROTEICO and positions 1 to 4 read PROTEICO_ENERGETICO. Index 0 is read
     * without a size check, so at least one pasture period is required. Scale 7.
     */
    private Estrategia calculaProteicoEnergeticoEnergetico(){
        float ganhoPeso = 0.0F;
        Periodo periodo;
        periodo = listaPeriodosSemConfinamento.get(0);
        if(periodo != null) {
            ganhoPeso += periodo.getValores()[Produto.PROTEICO];
        }
        for(int indice = 1; indice < 5 && indice < listaPeriodosSemConfinamento.size(); indice++){
            periodo = listaPeriodosSemConfinamento.get(indice);
            if(periodo != null) {
                ganhoPeso += periodo.getValores()[Produto.PROTEICO_ENERGETICO];
            }
        }
        return new Estrategia(Estrategia.PROTEICO_ENERGETICO_ENERGETICO, ESCALA_TECNOLOGICA_7, ganhoPeso, calculaPesoFinal(ganhoPeso));
    }

    /**
     * Positions 0 to 2 read PROTEICO for SECA periods and MINERAL otherwise, judged per period.
     * Positions 3 and 4 read PROTEICO_ENERGETICO, and later positions are ignored. Scale 4,
     * although it is the last entry in the list.
     */
    private Estrategia calculaProteicoMineralProteicoEnergetico(){
        float ganhoPeso = 0.0F;
        Periodo periodo;
        for(int indice = 0; indice < 3 && indice < listaPeriodosSemConfinamento.size(); indice++) {
            periodo = listaPeriodosSemConfinamento.get(indice);
            if (periodo != null) {
                ganhoPeso += periodo.getValores()[periodo.getDescricao() == Periodo.SECA ? Produto.PROTEICO : Produto.MINERAL];
            }
        }
        for(int indice = 3; indice < 5; indice++) {
            if(indice < listaPeriodosSemConfinamento.size()) {
                periodo = listaPeriodosSemConfinamento.get(indice);
                if (periodo != null) {
                    ganhoPeso += periodo.getValores()[Produto.PROTEICO_ENERGETICO];
                }
            }
        }
        return new Estrategia(Estrategia.PROTEICO_MINERAL_PROTEICO_ENERGETICO, ESCALA_TECNOLOGICA_4, ganhoPeso, calculaPesoFinal(ganhoPeso));
    }

    /**
     * Start weight plus gain, plus the feedlot weight when feedlot is on. For example, start 300,
     * gain 150 and a feedlot weight of 90 give 540.
     */
    private float calculaPesoFinal(float ganhoPeso) {
        float pesoFinal = parametrosSimulacao.getPesoInicio() + ganhoPeso;
        if(parametrosSimulacao.isConfinamento()) {
            pesoFinal = pesoFinal + parametrosSimulacao.pesoColocadoConfinamento();
        }
        return pesoFinal;
    }

    /**
     * Assigns product objects from the ListaProdutos singleton according to the strategy
     * description, so configuraEstrategiaPeriodos can read the matching value column through the
     * product type. Feedlot periods always get the CONFINAMENTO product. SECA and AGUAS are judged
     * from each period's own description.
     */
    private void configuraProdutosPeriodos(Estrategia estrategia) {
        ListaProdutos listaProdutos = ListaProdutos.getInstance();
        switch (estrategia.getDescricao()) {
            case Estrategia.MINERAL_MINERAL:
                for (Periodo periodo: estrategia.getListaPeriodos()) {
                    if(periodo.getDescricao() != Periodo.CONFINAMENTO) {
                        periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.MINERAL));
                    } else {
                        periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.CONFINAMENTO));
                    }
                }
                break;
            // Any period that is neither SECA nor AGUAS gets the CONFINAMENTO product.
            case Estrategia.UREIA_MINERAL:
                for (Periodo periodo: estrategia.getListaPeriodos()) {
                    if(periodo.getDescricao() == Periodo.SECA){
                        periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.UREIA));
                    } else if(periodo.getDescricao() == Periodo.AGUAS) {
                        periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.MINERAL));
                    } else {
                        periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.CONFINAMENTO));
                    }
                }
                break;
            case Estrategia.PROTEICO_MINERAL:
                for (Periodo periodo: estrategia.getListaPeriodos()) {
                    if(periodo.getDescricao() == Periodo.SECA){
                        periodo.setProduto(listaProdutos.getProdutoPorTipoEstacao(Produto.PROTEICO, Periodo.SECA));
                    } else if(periodo.getDescricao() == Periodo.AGUAS) {
                        periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.MINERAL));
                    } else {
                        periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.CONFINAMENTO));
                    }
                }
                break;
            case Estrategia.PROTEICO_PROTEICO:
                for (Periodo periodo: estrategia.getListaPeriodos()) {
                    if(periodo.getDescricao() != Periodo.CONFINAMENTO) {
                        periodo.setProduto(listaProdutos.getProdutoPorTipoEstacao(Produto.PROTEICO, periodo.getDescricao()));
                    } else {
                        periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.CONFINAMENTO));
                    }
                }
                break;
            case Estrategia.ENERGETICO_ENERGETICO:
                for (Periodo periodo: estrategia.getListaPeriodos()) {
                    if(periodo.getDescricao() != Periodo.CONFINAMENTO) {
                        periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.PROTEICO_ENERGETICO));
                    } else {
                        periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.CONFINAMENTO));
                    }
                }
                break;
            case Estrategia.PROTEICO_PROTEICO_ENERGETICO:
                // Here the position counts every period, feedlot included, because indice advances
                // on each pass. Positions beyond 4 fall back to PROTEICO in SECA and MINERAL
                // otherwise.
                int indice = 0;
                for (Periodo periodo: estrategia.getListaPeriodos()) {
                    if(periodo.getDescricao() != Periodo.CONFINAMENTO) {
                        if(indice == 0 || indice == 1) {
                            periodo.setProduto(listaProdutos.getProdutoPorTipoEstacao(Produto.PROTEICO, periodo.getDescricao()));
                        } else if(indice == 2 || indice == 3 || indice == 4) {
                            periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.PROTEICO_ENERGETICO));
                        } else {
                            if(periodo.getDescricao() == Periodo.SECA){
                                periodo.setProduto(listaProdutos.getProdutoPorTipoEstacao(Produto.PROTEICO, periodo.getDescricao()));
                            } else {
                                periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.MINERAL));
                            }
                        }
                    } else {
                        periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.CONFINAMENTO));
                    }
                    indice++;
                }
                break;
            case Estrategia.PROTEICO_ENERGETICO_ENERGETICO:
                // Reuses the indice declared in the earlier case, which is visible across the
                // whole switch, so it must be reset to 0.
                indice = 0;
                for (Periodo periodo: estrategia.getListaPeriodos()) {
                    if(periodo.getDescricao() != Periodo.CONFINAMENTO) {
                        if (indice == 0) {
                            periodo.setProduto(listaProdutos.getProdutoPorTipoEstacao(Produto.PROTEICO, periodo.getDescricao()));
                        } else if (indice == 1 || indice == 2 || indice == 3 || indice == 4) {
                            periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.PROTEICO_ENERGETICO));
                        } else {
                            if(periodo.getDescricao() == Periodo.SECA){
                                periodo.setProduto(listaProdutos.getProdutoPorTipoEstacao(Produto.PROTEICO, periodo.getDescricao()));
                            } else {
                                periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.MINERAL));
                            }
                        }
                    } else {
                        periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.CONFINAMENTO));
                    }
                    indice++;
                }
                break;
            // Positions 0 to 2 follow the season. Every later pasture position, with no upper
            // limit, gets PROTEICO_ENERGETICO.
            case Estrategia.PROTEICO_MINERAL_PROTEICO_ENERGETICO:
                indice = 0;
                for (Periodo periodo: estrategia.getListaPeriodos()) {
                    if(periodo.getDescricao() != Periodo.CONFINAMENTO) {
                        if (indice == 0 || indice == 1 || indice == 2) {
                            if(periodo.getDescricao() == Periodo.SECA){
                                periodo.setProduto(listaProdutos.getProdutoPorTipoEstacao(Produto.PROTEICO, periodo.getDescricao()));
                            } else {
                                periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.MINERAL));
                            }
                        } else {
                            periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.PROTEICO_ENERGETICO));
                        }
                    } else {
                        periodo.setProduto(listaProdutos.getProdutoPorTipo(Produto.CONFINAMENTO));
                    }
                    indice++;
                }
                break;
        }
    }

    /**
     * Keeps the original order and the same object references, so changes made through either list
     * are seen in both.
     */
    private ArrayList<Periodo> extraiListaPeriodosSemConfinamento(ArrayList<Periodo> listaPeriodos) {
        ArrayList<Periodo> listaPeriodoSemConfinamento = new ArrayList<>();
        for (Periodo periodo : listaPeriodos) {
            if (periodo.getDescricao() != Periodo.CONFINAMENTO) {
                listaPeriodoSemConfinamento.add(periodo);
            }
        }
        return listaPeriodoSemConfinamento;
    }

    /**
     * Walks the periods in order, carrying a running weight that starts at the start weight. The
     * products must already be assigned, because the pasture daily gain reads the value column
     * indexed by the product type. For example, a value of 60 over 120 days gives 0.5 per day, a
     * period gain of 60, and a weight going from 300 to 360.
     */
    private void configuraEstrategiaPeriodos(Estrategia estrategia) {
        float ganhoMedioDiario;
        float acumuladoEvolucaoPeso = parametrosSimulacao.getPesoInicio();
        float evolucaoPesoAnterior;
        for (Periodo periodo: estrategia.getListaPeriodos()) {
            if(periodo.getDescricao() != Periodo.CONFINAMENTO) {
                ganhoMedioDiario = (periodo.getValores()[periodo.getProduto().getTipo()] / periodo.getDuracao());
                periodo.setGanhoMedioDiario(ganhoMedioDiario);
            } else {
                // Feedlot periods take their daily gain from the simulation parameters instead of
                // the value table.
                periodo.setGanhoMedioDiario(parametrosSimulacao.ganhoMedioDiario());
            }
            periodo.setGanhoPeriodo(periodo.getGanhoMedioDiario() * periodo.getDuracao());
            evolucaoPesoAnterior = acumuladoEvolucaoPeso;
            acumuladoEvolucaoPeso = acumuladoEvolucaoPeso + periodo.getGanhoPeriodo();
            periodo.setEvolucaoPeso(acumuladoEvolucaoPeso);
            if(periodo.getDescricao() != Periodo.CONFINAMENTO) {
                // Mineral and urea consumption is duration times per-day consumption. Other
                // products scale by the period's average weight. For example, ((300 + 360) / 2) ×
                // consumption 2 × 120 days / 1000 = 79.2.
                if(periodo.getProduto().getTipo() == Produto.MINERAL || periodo.getProduto().getTipo() == Produto.UREIA){
                    periodo.setConsumoAnimal(periodo.getDuracao() * periodo.getProduto().getConsumo());
                } else {
                    float consumoAnimal = (((periodo.getEvolucaoPeso() + evolucaoPesoAnterior) / 2) * periodo.getProduto().getConsumo() * periodo.getDuracao()) / 1000;
                    periodo.setConsumoAnimal(consumoAnimal);
                }
                // Herd total is the per-animal figure times the number of animals, divided by
                // Produto.KG_POR_SC. Feedlot periods get no consumption here.
                float consumoTotal = (periodo.getConsumoAnimal() * parametrosSimulacao.getTotalAnimais()) / Produto.KG_POR_SC;
                periodo.setConsumoTotal(consumoTotal);
            }
        }
    }

    /**
     * Expects a configured strategy, since it reads evolucaoPeso and ganhoPeriodo already set on
     * each period. It returns a new Estrategia and leaves the original unchanged, although the
     * first three periods are the same objects.
     */
    public Estrategia encontraEstrategiaAlternativaNormalizada(Estrategia estrategiaOriginal) {
        ArrayList<Periodo> listaPeriodosNormalizada = new ArrayList<>();
        for (Periodo periodo: estrategiaOriginal.getListaPeriodos()) {
            // Positions 0 to 2 are kept as they are. indexOf finds the first occurrence, so this
            // assumes each period object appears in the list only once.
            if (estrategiaOriginal.getListaPeriodos().indexOf(periodo) < 3) {
                listaPeriodosNormalizada.add(periodo);
            } else {
                Periodo periodoAnterior = listaPeriodosNormalizada.get(listaPeriodosNormalizada.size() - 1);
                // Once the weight is still below target, a feedlot period sized by
                // TabelaConfinamento from that weight is added and the loop ends. If the target is
                // already reached, nothing is added, and since periodoAnterior never changes, no
                // period after the third is ever copied.
                if (periodoAnterior.getEvolucaoPeso() < parametrosSimulacao.getPesoFim()) {
                    Periodo confinamento =  new Periodo();
                    confinamento.setDescricao(Periodo.CONFINAMENTO);
                    TabelaConfinamento tabelaConfinamento = new TabelaConfinamento(periodoAnterior.getEvolucaoPeso());
                    confinamento.setDuracao(tabelaConfinamento.calculaDiasConfinamentoProposto());
                    confinamento.setProduto(ListaProdutos.getInstance().getProdutoPorTipo(Produto.CONFINAMENTO));
                    confinamento.setGanhoMedioDiario(parametrosSimulacao.ganhoMedioDiario());
                    confinamento.setGanhoPeriodo(confinamento.getGanhoMedioDiario() * confinamento.getDuracao());
                    confinamento.setEvolucaoPeso(tabelaConfinamento.calculaEvolucaoPeso());
                    listaPeriodosNormalizada.add(confinamento);
                    break;
                }
            }
        }

        Estrategia estrategiaAlternativaNormalizada = new Estrategia();
        estrategiaAlternativaNormalizada.setDescricao(estrategiaOriginal.getDescricao());
        estrategiaAlternativaNormalizada.setEscalaTecnologica(estrategiaOriginal.getEscalaTecnologica());
        // The gain sums ganhoPeriodo, while the final weight comes from the last period's
        // evolucaoPeso, which for an added feedlot period comes from the table. The two are
        // computed separately. The original needs at least one period, or ultimoPeriodo stays
        // null.
        float ganhoPeso = 0.0F;
        Periodo ultimoPeriodo = null;
        for (Periodo periodo: listaPeriodosNormalizada) {
            ultimoPeriodo = periodo;
            ganhoPeso += periodo.getGanhoPeriodo();
        }
        estrategiaAlternativaNormalizada.setGanhoPeso(ganhoPeso);
        estrategiaAlternativaNormalizada.setPesoFinal(ultimoPeriodo.getEvolucaoPeso());
        estrategiaAlternativaNormalizada.setListaPeriodos(listaPeriodosNormalizada);
        return estrategiaAlternativaNormalizada;
    }

}
