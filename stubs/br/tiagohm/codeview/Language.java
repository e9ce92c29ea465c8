/*
 * Stand-in for the CodeView library's languages (no registry serves it): the name is set as the
 * class of the shown code.
 */
package br.tiagohm.codeview;

public enum Language {
    CPP("cpp");

    final String name;

    Language(String name) {
        this.name = name;
    }
}
