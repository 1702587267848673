package com.lv.imanara.core.base.manager;

/**
 * 文言(リテラル)を扱うクラスが実装するインタフェース。文言はコモンリソースの literal.json から LiteralManager で読む。
 */
public interface IfLiteral {

    /** コモンリソース内の文言ファイル名 */
    String LITERAL_FILE_NAME = "literal.json";
}
