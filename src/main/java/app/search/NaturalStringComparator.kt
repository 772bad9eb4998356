package app.search

/**A Comparator that orders Strings by [String.compareTo].*/
val NaturalStringComparator: Comparator<String> = Comparator { e1, e2 -> e1.compareTo(e2) }
