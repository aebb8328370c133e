/*
 * Declares boolean predicates that test a character, a code point or integer query values against
 * a matching rule, each returning true on a match; implementing classes supply the rules.
 */
package com.fensalix.waterapp.feature.payment;

public interface CharacterMatcher {

    boolean matchesCharacter(char c);

    boolean matchesCodePoint(int codePoint);

    boolean matchesSecondary(int symmetricSubCharacter);

    boolean matchesPair(int query, int queryIndex);

    boolean matchesRangeFlags(int symmetricCharacter, int targetTypeIndicator, int query,
            int queryIndex);

    boolean matchesRange(int type, int targetType, int queryType);

    boolean matchesRangeMasked(int type, int targetType, int queryCharacterMask, int queryType);

    boolean matchesTerminator(int queryCharacter);

}
