package DaldaRio;

/** A foreign key of a table (the REST API reports none). */
public class ForeignKeyInfo {
}
