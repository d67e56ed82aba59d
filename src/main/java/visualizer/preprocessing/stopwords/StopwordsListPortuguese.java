/*
 * Supplies a fixed Portuguese vocabulary to the StopwordsList base: the constructor passes the
 * list name up to the superclass, and the overridden fillList hook inserts several hundred
 * lowercase string literals into the inherited stopwords collection. Nothing here reads text or
 * decides how words are compared; when fillList runs and how the collection is queried are both
 * left to the superclass. The entries mix articles, prepositions and their contractions, pronouns,
 * conjugated verb forms, number and ordinal words, single letters and a number of frequent nouns
 * and adjectives.
 */
package visualizer.preprocessing.stopwords;

/**
 * Only the abstract-hook pattern is used: the subclass contributes data through fillList and
 * inherits everything else, so a list for another language is written the same way.
 */
public class StopwordsListPortuguese extends StopwordsList{

    /**
     * The constructor adds no words itself; the name is handed unchanged to the superclass, and
     * the Portuguese entries come only from fillList.
     */
    public StopwordsListPortuguese(String stopwordListname) {
        super(stopwordListname);
    }


    /**
     * Each entry is a separate add call on the inherited stopwords field, which must already hold
     * a collection when this runs, or the first add throws NullPointerException. Every literal is
     * lowercase and keeps its diacritics, and Java compares strings by exact characters, so "Não"
     * and "nao" are both different strings from "não". The literals are non-ASCII, so the source
     * must be compiled with the encoding it was saved in, or "além" and similar entries become
     * other strings.
     */
    @Override
    protected void fillList() {
        // Entries run roughly alphabetically by first letter, and within a letter accented forms
        // follow the plain ones, as "aí" after "até".
        stopwords.add("a");
        stopwords.add("adeus");
        stopwords.add("agora");
        stopwords.add("ainda");
        stopwords.add("algo");
        stopwords.add("algumas");
        stopwords.add("alguns");
        stopwords.add("ali");
        stopwords.add("além");
        stopwords.add("ano");
        stopwords.add("anos");
        stopwords.add("antes");
        stopwords.add("ao");
        stopwords.add("aos");
        stopwords.add("apenas");
        stopwords.add("apoio");
        stopwords.add("após");
        stopwords.add("aquela");
        stopwords.add("aquelas");
        stopwords.add("aquele");
        stopwords.add("aqueles");
        stopwords.add("aqui");
        stopwords.add("aquilo");
        stopwords.add("as");
        stopwords.add("assim");
        stopwords.add("através");
        stopwords.add("atrás");
        stopwords.add("até");
        stopwords.add("aí");
        // Single letters are listed one by one at the head of each letter group, so a
        // one-character token such as "b" or "k" is covered just like a full word.
        stopwords.add("b");
        stopwords.add("baixo");
        stopwords.add("bastante");
        stopwords.add("bem");
        stopwords.add("boa");
        stopwords.add("boas");
        stopwords.add("bom");
        stopwords.add("bons");
        stopwords.add("breve");
        stopwords.add("c");
        stopwords.add("cada");
        // Number words use European Portuguese spellings such as "catorze", "dezanove",
        // "dezasseis" and "dezassete", so the Brazilian forms "quatorze" or "dezenove" are not
        // among the entries.
        stopwords.add("catorze");
        stopwords.add("cedo");
        stopwords.add("cento");
        stopwords.add("certamente");
        stopwords.add("certeza");
        stopwords.add("cima");
        stopwords.add("cinco");
        stopwords.add("coisa");
        stopwords.add("com");
        stopwords.add("como");
        stopwords.add("conselho");
        stopwords.add("contra");
        stopwords.add("custa");
        stopwords.add("cá");
        stopwords.add("d");
        // Portuguese fuses prepositions with articles and demonstratives, so each fused form is
        // its own entry: "da" is de plus a, and "daquela" is de plus aquela, and both must be
        // listed because neither contains the other as a separate word.
        stopwords.add("da");
        stopwords.add("daquela");
        stopwords.add("daquelas");
        stopwords.add("daquele");
        stopwords.add("daqueles");
        stopwords.add("dar");
        stopwords.add("das");
        stopwords.add("de");
        stopwords.add("debaixo");
        stopwords.add("demais");
        stopwords.add("dentro");
        stopwords.add("depois");
        stopwords.add("desde");
        stopwords.add("dessa");
        stopwords.add("dessas");
        stopwords.add("desse");
        stopwords.add("desses");
        stopwords.add("desta");
        stopwords.add("destas");
        stopwords.add("deste");
        stopwords.add("destes");
        stopwords.add("deve");
        stopwords.add("deverá");
        stopwords.add("dez");
        stopwords.add("dezanove");
        stopwords.add("dezasseis");
        stopwords.add("dezassete");
        stopwords.add("dezoito");
        stopwords.add("dia");
        stopwords.add("diante");
        stopwords.add("diz");
        stopwords.add("dizem");
        stopwords.add("dizer");
        // Masculine, feminine, singular and plural are listed separately, as "do", "dos", "da",
        // "das"; no stemming happens here, so a form not written out is not covered.
        stopwords.add("do");
        stopwords.add("dois");
        stopwords.add("dos");
        stopwords.add("doze");
        stopwords.add("duas");
        stopwords.add("dá");
        stopwords.add("dão");
        stopwords.add("dúvida");


        // Words that are also common in other languages, such as "e", "a" or "as", match whatever
        // text they appear in, since only the characters are compared.
        stopwords.add("e");
        stopwords.add("ela");
        stopwords.add("elas");
        stopwords.add("ele");
        stopwords.add("eles");
        stopwords.add("em");
        stopwords.add("embora");
        stopwords.add("entre");
        stopwords.add("era");
        stopwords.add("essa");
        stopwords.add("essas");
        stopwords.add("esse");
        stopwords.add("esses");
        stopwords.add("esta");
        // Forms of estar are spelled out person by person, from "estou" through "estivestes",
        // because each inflection is a different string.
        stopwords.add("estar");
        stopwords.add("estas");
        stopwords.add("estava");
        stopwords.add("este");
        stopwords.add("estes");
        stopwords.add("esteve");
        stopwords.add("estive");
        stopwords.add("estivemos");
        stopwords.add("estiveram");
        stopwords.add("estiveste");
        stopwords.add("estivestes");
        stopwords.add("estou");
        stopwords.add("está");
        stopwords.add("estás");
        stopwords.add("estão");
        stopwords.add("eu");
        stopwords.add("exemplo");

        // Forms of fazer cover present and past, as "faço", "fazemos" and "fez"; future or
        // subjunctive forms are not in this group.
        stopwords.add("f");
        stopwords.add("falta");
        stopwords.add("favor");
        stopwords.add("faz");
        stopwords.add("fazeis");
        stopwords.add("fazem");
        stopwords.add("fazemos");
        stopwords.add("fazer");
        stopwords.add("fazes");
        stopwords.add("faço");
        stopwords.add("fez");
        stopwords.add("fim");
        stopwords.add("final");
        // "foi", "fomos", "foram" and "fui" are past forms of both ser and ir; "for" also equals
        // the English word, so an English "for" inside Portuguese text is caught too.
        stopwords.add("foi");
        stopwords.add("fomos");
        stopwords.add("for");
        stopwords.add("foram");
        stopwords.add("forma");
        stopwords.add("foste");
        stopwords.add("fostes");
        stopwords.add("fui");


        stopwords.add("g");
        stopwords.add("geral");
        stopwords.add("grande");
        stopwords.add("grandes");
        stopwords.add("grupo");

        // "há" differs from "ha" only by its accent, so only the accented spelling is an entry.
        stopwords.add("h");
        stopwords.add("hoje");
        stopwords.add("hora");
        stopwords.add("horas");
        stopwords.add("há");

        stopwords.add("i");
        stopwords.add("isso");
        stopwords.add("isto");

        stopwords.add("j");
        stopwords.add("já");

        stopwords.add("k");

        stopwords.add("l");
        stopwords.add("lado");
        stopwords.add("local");
        stopwords.add("logo");
        stopwords.add("longe");
        stopwords.add("lugar");
        stopwords.add("lá");

        // Besides function words, this group includes content words such as "momento", "meses" and
        // "máximo", so those are treated the same as grammar words.
        stopwords.add("m");
        stopwords.add("maior");
        stopwords.add("maioria");
        stopwords.add("mais");
        stopwords.add("mal");
        stopwords.add("mas");
        stopwords.add("me");
        stopwords.add("meio");
        stopwords.add("menor");
        stopwords.add("menos");
        stopwords.add("meses");
        stopwords.add("meu");
        stopwords.add("meus");
        stopwords.add("mil");
        stopwords.add("minha");
        stopwords.add("minhas");
        stopwords.add("momento");
        stopwords.add("muito");
        stopwords.add("muitos");
        stopwords.add("máximo");
        stopwords.add("mês");


        stopwords.add("n");
        // "na", "no", "nas", "nos" are em fused with the articles, and "num", "numa" are em fused
        // with um and uma.
        stopwords.add("na");
        stopwords.add("nada");
        stopwords.add("naquela");
        stopwords.add("naquelas");
        stopwords.add("naquele");
        stopwords.add("naqueles");
        stopwords.add("nas");
        stopwords.add("nem");
        stopwords.add("nenhuma");
        stopwords.add("nessa");
        stopwords.add("nessas");
        stopwords.add("nesse");
        stopwords.add("nesses");
        stopwords.add("nesta");
        stopwords.add("nestas");
        stopwords.add("neste");
        stopwords.add("nestes");
        stopwords.add("no");
        stopwords.add("noite");
        stopwords.add("nome");
        // "nos" appears once, although it is both the contraction em plus os and the object
        // pronoun; one string covers both meanings.
        stopwords.add("nos");
        stopwords.add("nossa");
        stopwords.add("nossas");
        stopwords.add("nosso");
        stopwords.add("nossos");
        stopwords.add("nova");
        stopwords.add("novas");
        stopwords.add("nove");
        stopwords.add("novo");
        stopwords.add("novos");
        stopwords.add("num");
        stopwords.add("numa");
        stopwords.add("nunca");
        stopwords.add("não");
        stopwords.add("nível");
        stopwords.add("nós");
        stopwords.add("número");

        // "obrigada" and "obrigado" are the feminine and masculine forms of thanks; both are
        // needed because the strings differ in their last letter.
        stopwords.add("o");
        stopwords.add("obra");
        stopwords.add("obrigada");
        stopwords.add("obrigado");
        stopwords.add("oitava");
        stopwords.add("oitavo");
        stopwords.add("oito");
        stopwords.add("onde");
        stopwords.add("ontem");
        stopwords.add("onze");
        stopwords.add("os");
        stopwords.add("ou");
        stopwords.add("outra");
        stopwords.add("outras");
        stopwords.add("outro");
        stopwords.add("outros");

        // "poucas" sits out of alphabetical order here; placement in the source has no effect on
        // which strings are added.
        stopwords.add("p");
        stopwords.add("para");
        stopwords.add("parece");
        stopwords.add("parte");
        stopwords.add("partir");
        stopwords.add("poucas");
        // "pela", "pelo" and their plurals are por fused with the articles, listed separately from
        // "por".
        stopwords.add("pela");
        stopwords.add("pelas");
        stopwords.add("pelo");
        stopwords.add("pelos");
        stopwords.add("perto");
        stopwords.add("pode");
        stopwords.add("podem");
        stopwords.add("poder");
        stopwords.add("ponto");
        stopwords.add("pontos");
        stopwords.add("por");
        stopwords.add("porque");
        stopwords.add("porquê");
        stopwords.add("posição");
        stopwords.add("possivelmente");
        stopwords.add("posso");
        stopwords.add("possível");
        stopwords.add("pouca");
        stopwords.add("pouco");
        stopwords.add("poucos");
        stopwords.add("primeira");
        stopwords.add("primeiras");
        stopwords.add("primeiro");
        stopwords.add("primeiros");
        stopwords.add("própria");
        stopwords.add("próprias");
        stopwords.add("próprio");
        stopwords.add("próprios");
        stopwords.add("próxima");
        stopwords.add("próximas");
        stopwords.add("próximo");
        stopwords.add("próximos");
        stopwords.add("puderam");
        // "pôde" (past) and "pode" (present) differ only by the circumflex and are separate
        // entries.
        stopwords.add("pôde");
        stopwords.add("põe");
        stopwords.add("põem");



        // Forms of querer run from "quero" to "querem", including "quereis", the second person
        // plural.
        stopwords.add("q");
        stopwords.add("qual");
        stopwords.add("quando");
        stopwords.add("quanto");
        stopwords.add("quarta");
        stopwords.add("quarto");
        stopwords.add("quatro");
        stopwords.add("que");
        stopwords.add("quem");
        stopwords.add("quer");
        stopwords.add("quereis");
        stopwords.add("querem");
        stopwords.add("queremos");
        stopwords.add("queres");
        stopwords.add("quero");
        stopwords.add("questão");
        stopwords.add("quinta");
        stopwords.add("quinto");
        stopwords.add("quinze");
        // "quais" is the plural of "qual" and is placed after "quinze" rather than in order.
        stopwords.add("quais");
        stopwords.add("quê");

        stopwords.add("r");
        stopwords.add("relação");


        stopwords.add("s");
        stopwords.add("sabe");
        stopwords.add("sabem");
        stopwords.add("se");
        stopwords.add("segunda");
        stopwords.add("segundo");
        stopwords.add("sei");
        stopwords.add("seis");
        stopwords.add("sem");
        stopwords.add("sempre");
        stopwords.add("ser");
        stopwords.add("seria");
        stopwords.add("sete");
        stopwords.add("seu");
        stopwords.add("seus");
        stopwords.add("sexta");
        stopwords.add("sexto");
        stopwords.add("sim");
        // "sistema" and the ordinals "sexta", "sexto", "sétima", "sétimo" show that the list
        // reaches well beyond grammar words.
        stopwords.add("sistema");
        stopwords.add("sob");
        stopwords.add("sobre");
        stopwords.add("sois");
        stopwords.add("somos");
        stopwords.add("sou");
        stopwords.add("sua");
        stopwords.add("suas");
        stopwords.add("são");
        stopwords.add("sétima");
        stopwords.add("sétimo");



        // The t group holds possessives ("teu", "tua"), forms of ter from "tenho" to "tivestes",
        // and "três" with its accent.
        stopwords.add("t");
        stopwords.add("tal");
        stopwords.add("talvez");
        stopwords.add("também");
        stopwords.add("tanta");
        stopwords.add("tantas");
        stopwords.add("tanto");
        stopwords.add("tarde");
        stopwords.add("te");
        stopwords.add("tem");
        stopwords.add("temos");
        stopwords.add("tendes");
        stopwords.add("tenho");
        stopwords.add("tens");
        stopwords.add("ter");
        stopwords.add("terceira");
        stopwords.add("terceiro");
        stopwords.add("teu");
        stopwords.add("teus");
        stopwords.add("teve");
        stopwords.add("tive");
        stopwords.add("tivemos");
        stopwords.add("tiveram");
        stopwords.add("tiveste");
        stopwords.add("tivestes");
        stopwords.add("toda");
        stopwords.add("todas");
        stopwords.add("todo");
        stopwords.add("todos");
        stopwords.add("trabalho");
        stopwords.add("treze");
        stopwords.add("três");
        stopwords.add("tu");
        stopwords.add("tua");
        stopwords.add("tuas");
        stopwords.add("tudo");
        stopwords.add("tão");
        // "têm" (they have) and "tem" (has) are separate entries distinguished by the circumflex.
        stopwords.add("têm");

        stopwords.add("u");
        stopwords.add("um");
        stopwords.add("uma");
        stopwords.add("umas");
        stopwords.add("uns");

        // The v group includes forms of ir and vir, as "vai", "vão", "vem" and "vêm", plus the
        // pronouns "você", "vocês" and "vós".
        stopwords.add("v");
        stopwords.add("vai");
        stopwords.add("vais");
        stopwords.add("vem");
        stopwords.add("vens");
        stopwords.add("ver");
        stopwords.add("vez");
        stopwords.add("vezes");
        stopwords.add("viagem");
        stopwords.add("vindo");
        stopwords.add("vinte");
        stopwords.add("você");
        stopwords.add("vocês");
        stopwords.add("vos");
        stopwords.add("vossa");
        stopwords.add("vossas");
        stopwords.add("vosso");
        stopwords.add("vossos");
        stopwords.add("vários");
        stopwords.add("vão");
        stopwords.add("vêm");
        stopwords.add("vós");

        stopwords.add("w");

        stopwords.add("x");

        // "zero" is the last word-length number entry; together with "cento" and "mil" it extends
        // the number vocabulary beyond twenty.
        stopwords.add("z");
        stopwords.add("zero");

        // Words whose first letter carries an accent, as "à", "às", "área", "é" and "és", are
        // grouped after z rather than under a or e.
        stopwords.add("à");
        stopwords.add("às");
        stopwords.add("área");
        stopwords.add("é");
        stopwords.add("és");
    }
}
