/*
 * Holds the letter text shown by a section title row.
 */
package io.rong.pet.model;

/**
 * 通讯录A-Z
 */
public class CharacterTitleInfo {

    String character;

    public String getCharacter() {
        return character;
    }

    public CharacterTitleInfo(String character){
        this.character = character;
    }
}
