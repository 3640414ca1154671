package DaldaRio;

/** An index of a table (the REST API reports none). */
public class IndexInfo {
}
