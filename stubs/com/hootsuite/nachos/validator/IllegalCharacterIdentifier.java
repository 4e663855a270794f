/*
 * Stand-in for Nachos (Hootsuite), com.hootsuite.nachos.validator.IllegalCharacterIdentifier (not
 * served by any registry): characters it calls illegal are dropped from what is typed or pasted.
 */
package com.hootsuite.nachos.validator;

public interface IllegalCharacterIdentifier {
    boolean isCharacterIllegal(Character c);
}
