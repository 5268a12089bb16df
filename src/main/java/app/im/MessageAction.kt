/*
 * Defines a flat table of string constants naming the action codes that IM messages carry; it has
 * no methods or state, so callers compare a message's action string against these fields. Every
 * value is a decimal integer written as a string, and no two fields share a value, so a when over
 * them has no overlapping branches. Because the fields are const val, their values are inlined
 * into calling code at compile time, so changing one requires recompiling every module that uses
 * it.
 */
package app.im

// Action codes carried by IM messages, kept as strings.
object MessageAction {
    /**
     * Matching is by exact string equality, so a received action of "00" or " 0" matches nothing
     * here, even though it reads as zero when parsed as a number.
     */
    const val code0 = "0"
    const val code1 = "1"
    const val code2 = "2"
    /**
     * code1Alt holds "3", not "1", so a check against code1 does not match a message carrying this
     * code; no field here is named code3.
     */
    const val code1Alt = "3"

    const val code4 = "4"

    const val code5 = "5"
    const val code6 = "6"
    const val code7 = "7"
    const val code8 = "8"
    const val code9 = "9"
    const val code10 = "10"
    const val code11 = "11"
    const val code12 = "12"
    const val code13 = "13"
    const val code14 = "14"
    const val code16 = "16"
    const val code17 = "17"

    const val code100 = "100"
    const val code101 = "101"
    const val code102 = "102"
    const val code103 = "103"
    const val code104 = "104"
    const val code105 = "105"
    const val code106 = "106"
    const val code107 = "107"
    const val code108 = "108"

    const val code110 = "110"
    const val code111 = "111"
    const val code112 = "112"
    const val code113 = "113"
    const val code114 = "114"
    const val code115 = "115"
    const val code116 = "116"
    const val code117 = "117"
    const val code118 = "118"
    const val code119 = "119"
    const val code120 = "120"
    const val code121 = "121"
    const val code122 = "122"
    const val code123 = "123"
    const val code124 = "124"
    const val code125 = "125"
    const val code126 = "126"
    const val code127 = "127"
    const val code128 = "128"
    const val code130 = "130"
    const val code131 = "131"

    const val code200 = "200"
    const val code201 = "201"
    const val code202 = "202"
    const val code203 = "203"
    const val code204 = "204"
    const val code205 = "205"

    const val code300 = "300"
    const val code310 = "310"
    const val code311 = "311"
    const val code312 = "312"
    const val code313 = "313"
    const val code314 = "314"
    const val code318 = "318"
    const val code319 = "319"
    const val code320 = "320"

    const val code439 = "439"
    const val code447 = "447"
    const val code448 = "448"
    /**
     * This group is declared out of numeric order, with 439, 447 and 448 placed before 440; order
     * has no effect on the values, so a new code can go anywhere in the group.
     */
    const val code440 = "440"
    const val code441 = "441"
    const val code442 = "442"
    const val code443 = "443"
    const val code444 = "444"
    const val code445 = "445"
    const val code446 = "446"

    const val code400 = "400"
    const val code401 = "401"
    const val code402 = "402"

    const val code430 = "430"
    const val code431 = "431"
    const val code432 = "432"
    const val code433 = "433"
    const val code434 = "434"
    const val code435 = "435"
    const val code436 = "436"
    const val code437 = "437"
    const val code438 = "438"


    const val code501 = "501"
    const val code500 = "500"

    const val code554 = "554"
    const val code551 = "551"
    const val code552 = "552"
    const val code553 = "553"
    const val code555 = "555"
    const val code550 = "550"
    const val code601 = "601"

    const val code700 = "700"
    const val code701 = "701"

    const val code800 = "800"
    const val code801 = "801"
    const val code802 = "802"
    const val code803 = "803"
    const val code804 = "804"

    const val code900 = "900"
    const val code901 = "901"

    const val code998 = "998"
    const val code999 = "999"

    const val code1000 = "1000"
    const val code1001 = "1001"

    const val code1101 = "1101"
    const val code1102 = "1102"
    const val code1100 = "1100"

    /**
     * These values keep the leading minus sign as part of the string, so "-100" never equals
     * code100's "100", and the two are separate codes.
     */
    const val codeNeg100 = "-100"
    const val codeNeg101 = "-101"
    const val codeNeg102 = "-102"
    const val codeNeg103 = "-103"
    const val codeNeg104 = "-104"
    const val codeNeg105 = "-105"
    const val codeNeg106 = "-106"
    const val codeNeg107 = "-107"
    const val codeNeg108 = "-108"
    const val codeNeg109 = "-109"
    const val codeNeg110 = "-110"
    const val codeNeg111 = "-111"
    const val codeNeg112 = "-112"

}
