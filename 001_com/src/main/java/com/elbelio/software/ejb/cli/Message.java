/*
 * Maps message IDs to message patterns, object-type numbers to singular and plural names, and
 * command names to the IDs of their audit records. The tables are fixed string arrays. The static
 * initializer copies the ID/pattern rows into a hash map once, when the class loads, so findFormat
 * is a single lookup. Audit IDs are not stored; they are computed from a command's or an
 * operation's position in a list. findStartStopId first calls findAuditLogId only to learn whether
 * the command is listed, then derives the ID from the operation alone.
 */
package com.elbelio.software.ejb.cli;

import java.util.HashMap;

/**
 * Message texts of the cj commands, found by their message IDs; the names of the object types
 * the messages name; and the message IDs of the commands' audit records.
 */
public final class Message {

    /** Message ID to message format (java.text.MessageFormat). */
    private static final HashMap formats = new HashMap();

    /**
     * Each row is {message ID, pattern}. The numbered placeholders such as {0} and {1} are filled
     * by position from the caller's arguments, so a row may use them out of order: KDJE37208-E
     * puts {1} before {0}. Lookups go through the map, so the order of the rows, including the
     * usage rows not being in number order, has no effect on the result.
     */
    private static final String[][] FORMATS = {
        {"KDJE17011-I", "The command was started with the arguments {0}."},
        {"KDJE17012-I", "The naming service to connect to is {0}."},
        {"KDJE17013-I", "The transaction information file {0} was read with the options {1}."},
        {"KDJE17014-I", "Property: {0}={1}"},
        {"KDJE17015-I", "The property {0} is not specified. The default value {1} is used."},
        {"KDJE17016-E", "The application {0} could not be found on the server."},
        {"KDJE17017-E", "The application {0} could not be created on the server."},
        {"KDJE37016-E", "The server name must be specified as the first argument."},
        {"KDJE37020-E", "The option {0} is specified more than once."},
        {"KDJE37023-E", "The option {0} cannot be specified with the other options given."},
        {"KDJE37024-E", "Specify either -normal or -raw, not both."},
        {"KDJE37027-E", "The server {0} is not registered in the naming service."},
        {"KDJE37028-E", "The {0} {1} is already running."},
        {"KDJE37029-E", "The application {0} is not defined on the server."},
        {"KDJE37033-E", "The {0} {1} is not running."},
        {"KDJE37035-E", "The application could not be started."},
        {"KDJE37037-E", "The file {0} does not exist or cannot be read."},
        {"KDJE37039-E", "The path {0} is a directory."},
        {"KDJE37041-I", "The {0} {1} was imported."},
        {"KDJE37042-I", "The {0} {1} was exported."},
        {"KDJE37045-I", "The {0} {1} was started."},
        {"KDJE37046-I", "The {0} {1} was stopped."},
        {"KDJE37047-I", "The {0} {1} was deleted."},
        {"KDJE37049-I", "Starting the application {0}."},
        {"KDJE37050-I", "Importing the application {0}."},
        {"KDJE37051-I", "Exporting the application {0}."},
        {"KDJE37054-I", "The application {0} is being started."},
        {"KDJE37055-I", "Stopping the application {0}."},
        {"KDJE37056-I", "Deleting {0}."},
        {"KDJE37058-E", "The command ended because of an error in its arguments."},
        {"KDJE37059-E", "The naming service could not be reached."},
        {"KDJE37200-E", "The option {0} is required."},
        {"KDJE37201-E", "The option {0} needs a value."},
        {"KDJE37203-E", "The option {0} can be specified only once."},
        {"KDJE37204-E", "The argument {0} is not valid here."},
        {"KDJE37205-E", "Specify either -normal or -raw, not both."},
        {"KDJE37206-E", "The value of the option {0} is not valid: {1}"},
        {"KDJE37207-E", "The options {0} and {1} cannot be specified together."},
        {"KDJE37208-E", "The option {1} is needed with {0}."},
        {"KDJE37209-E", "The specified directory does not exist. [{0}]"},
        {"KDJE37210-E", "The specified path is not a directory. [{0}]"},
        {"KDJE37211-E", "Cannot access directory. [{0}]"},
        {"KDJE37212-E", "The naming service setting is not valid: {0}"},
        {"KDJE37300-E", "An internal error occurred in the web container."},
        {"KDJE37301-E", "The web container returned an error: {0} {1} {2} {3}"},
        {"KDJE37302-E", "The server {0} could not be found."},
        {"KDJE37303-E", "The server could not be reached through the naming service."},
        {"KDJE37304-E", "{0} could not be found."},
        {"KDJE37305-E", "The {0} {1} already exists."},
        {"KDJE37307-E", "The {0} {1} is running."},
        {"KDJE37309-E", "The {0} {1} is in use."},
        {"KDJE37311-E", "The path {0} is not valid."},
        {"KDJE37312-E", "The file {0} could not be accessed."},
        {"KDJE37313-E", "The {0} {1} is already mapped."},
        {"KDJE37314-E", "The {0} {1} is not mapped."},
        {"KDJE37316-E", "The file {0} is not a valid archive."},
        {"KDJE37317-E", "The {0} {1} could not be read: {2}"},
        {"KDJE37318-E", "No data source is defined."},
        {"KDJE37319-E", "The data source {0} could not be defined."},
        {"KDJE37321-E", "The element {0} is not valid."},
        {"KDJE37322-E", "The element {0} has a value that is not valid: {1}"},
        {"KDJE37323-E", "No {0} could be found."},
        {"KDJE37324-E", "An error occurred in the {0}."},
        {"KDJE37325-E", "The element {0} is duplicated."},
        {"KDJE37326-E", "{0} failed: {1}"},
        {"KDJE37327-E", "The bean {1} of the application {0} is not valid."},
        {"KDJE37328-E", "The web container could not be reached."},
        {"KDJE37329-E", "The connection {0} could not be found."},
        {"KDJE37330-E", "The connections could not be closed in the mode {0}."},
        {"KDJE37331-E", "The {0} {1} is already deployed."},
        {"KDJE37332-E", "The {0} {1} is used by {2}."},
        {"KDJE37334-E", "The {0} {1} is not deployed."},
        {"KDJE37335-E", "The {0} {1} is running."},
        {"KDJE37336-E", "The {0} {1} is not running."},
        {"KDJE37337-E", "The resource adapter {0} could not be deployed."},
        {"KDJE37341-E", "The database ID {0} could not be found."},
        {"KDJE37342-E", "The web container rejected the request: {0}"},
        {"KDJE37343-E", "Nothing could be listed for {0} {1}."},
        {"KDJE37344-E", "Nothing could be listed for {0} {1} {2}."},
        {"KDJE37345-E", "The value of {0} is not valid: {1}"},
        {"KDJE37346-E", "The application property is not valid."},
        {"KDJE37347-E", "The value of {0} is not valid: {1}"},
        {"KDJE37348-E", "The command {0} failed: {1}"},
        {"KDJE37349-E", "The command {0} failed: {1}"},
        {"KDJE37350-E", "The element {0} is not valid."},
        {"KDJE37351-E", "The value of {0} ({1}) must not be less than the value of {2} ({3})."},
        {"KDJE37353-E", "The host {0} ({1}) is not allowed to run the command."},
        {"KDJE37354-E", "The version of the host {0} ({1}) does not match the version {2}."},
        {"KDJE37356-E", "The request timed out."},
        {"KDJE37357-E", "The {0} {1} is in use."},
        {"KDJE37358-E", "The {0} directory {1} does not exist."},
        {"KDJE37359-E", "The path {0} is not a directory."},
        {"KDJE37360-E", "The test of the resource failed: {0}"},
        {"KDJE37361-E", "The file {0} could not be used to replace the application."},
        {"KDJE37362-E", "The display name {0} does not match the application."},
        {"KDJE37363-E", "The file {0} already exists."},
        {"KDJE37364-E", "The application {0} cannot be changed in the state {1}."},
        {"KDJE37367-W", "The value of the property {0} is not valid: {1}. The value {2} is used."},
        {"KDJE37373-E", "The bean {0} has no CMP fields."},
        {"KDJE37375-E", "The application {0} cannot be changed by this command."},
        {"KDJE37376-E", "The application {0} cannot be reloaded."},
        {"KDJE37377-E", "The bean {0} could not be found."},
        {"KDJE37378-E", "The element {0} has the attribute {1} {2} more than once."},
        {"KDJE37379-E", "The element {0} is missing."},
        {"KDJE37380-E", "The {0} {1} could not be loaded."},
        {"KDJE37381-W", "Some resource adapters could not be listed."},
        {"KDJE37382-E", "The value {0} is not valid for {1}."},
        {"KDJE37383-E", "The value {0} of {1} is not valid."},
        {"KDJE37384-E", "The value of {0} is not valid: {1}"},
        {"KDJE37385-E", "The {0} {1} is in use."},
        {"KDJE37386-E", "The application {0} can only be handled on a server of this host."},
        {"KDJE37387-E", "The directory {0} could not be used."},
        {"KDJE37388-E", "The value of {0} is not valid: {1}"},
        {"KDJE37389-E", "The property file does not match the resource."},
        {"KDJE37392-E", "The {0} is too long."},
        {"KDJE37393-E", "The system application {0} could not be found."},
        {"KDJE37396-E", "The resource adapter {0} could not be found."},
        {"KDJE37397-W", "The audit log could not be started: {0}"},
        {"KDJE37398-W", "The audit log record could not be written: {0}"},
        {"KDJE37401-I", "Processing {0}."},
        {"KDJE37402-I", "Adding resources to the application {0}."},
        {"KDJE37404-I", "Importing {0}."},
        {"KDJE37405-I", "Exporting the resource adapter {0}."},
        {"KDJE37406-I", "Processing {0}."},
        {"KDJE37407-I", "Deleting {0}."},
        {"KDJE37408-I", "Reading the properties of {0}."},
        {"KDJE37409-I", "Setting the properties of {0}."},
        {"KDJE37410-I", "Copying {0}."},
        {"KDJE37411-I", "Testing the {0} {1}."},
        {"KDJE37415-I", "Mapping {0}."},
        {"KDJE37416-I", "Unmapping {0}."},
        {"KDJE37417-I", "Releasing the locks of the server."},
        {"KDJE37418-I", "Clearing the pool of {0}."},
        {"KDJE37419-I", "Closing the connections."},
        {"KDJE37420-I", "Closing the connection {0}."},
        {"KDJE37421-I", "Deploying the resource adapter {0}."},
        {"KDJE37422-I", "Undeploying the resource adapter {0}."},
        {"KDJE37423-I", "Starting {0}."},
        {"KDJE37424-I", "Stopping {0}."},
        {"KDJE37425-I", "Connecting from {0}."},
        {"KDJE37426-I", "Replacing the application {0}."},
        {"KDJE37427-I", "Updating the application {0}."},
        {"KDJE37428-I", "Changing the application {0}."},
        {"KDJE37429-I", "Suspending the pool of {0}."},
        {"KDJE37430-I", "Resuming the pool of {0}."},
        {"KDJE37431-I", "Generating the SQL of {0}."},
        {"KDJE37501-I", "The {0} {1} was imported."},
        {"KDJE37502-I", "The {0} {1} was exported."},
        {"KDJE37503-I", "The {0} {1} was added."},
        {"KDJE37504-I", "The {0} {1} was deleted."},
        {"KDJE37505-I", "The properties of the {0} {1} were read."},
        {"KDJE37506-I", "The properties of the {0} {1} were set."},
        {"KDJE37507-I", "The {0} {1} was copied."},
        {"KDJE37508-I", "{0}: {1}"},
        {"KDJE37509-I", "The connections of the {0} {1} were listed."},
        {"KDJE37510-I", "The test of the {0} {1} ended normally."},
        {"KDJE37514-I", "The {0} {1} was mapped."},
        {"KDJE37515-I", "The {0} {1} was unmapped."},
        {"KDJE37516-I", "The locks of the server were released."},
        {"KDJE37517-I", "The pool of the {0} {1} was cleared."},
        {"KDJE37518-I", "The pools of {0} were cleared."},
        {"KDJE37519-I", "The connections of the {0} {1} were closed."},
        {"KDJE37520-I", "The connection {0} was closed."},
        {"KDJE37521-I", "The {0} {1} was deployed."},
        {"KDJE37522-I", "The {0} {1} was undeployed."},
        {"KDJE37523-I", "The {0} {1} was started."},
        {"KDJE37524-I", "The {0} {1} was stopped."},
        {"KDJE37525-I", "The pool of the database {0} was changed."},
        {"KDJE37526-I", "The database ID was changed to {0}."},
        {"KDJE37527-I", "The pool of the database {0} was deleted."},
        {"KDJE37528-I", "{0}: {1}"},
        {"KDJE37529-I", "The pools were cleared in the mode {0}: {1}"},
        {"KDJE37530-I", "The pools were cleared in the mode {0}."},
        {"KDJE37531-I", "The connection {1} of the database {0} was closed."},
        {"KDJE37532-I", "The connections of the database {0} older than {1} were closed."},
        {"KDJE37533-I", "The pool definition was changed."},
        {"KDJE37534-I", "The command ended normally."},
        {"KDJE37535-I", "The {0} {1} was replaced."},
        {"KDJE37536-I", "The {0} {1} was updated."},
        {"KDJE37537-I", "The {0} {1} was changed."},
        {"KDJE37538-I", "The threads were stopped."},
        {"KDJE37539-I", "The {0} were listed."},
        {"KDJE37540-I", "The pool of {0} was listed."},
        {"KDJE37541-I", "The pools of all resources were listed."},
        {"KDJE37542-I", "Reloading the application {0}."},
        {"KDJE37543-I", "The {0} {1} was reloaded."},
        {"KDJE37544-I", "The pool of {0} was suspended."},
        {"KDJE37545-I", "The pool of {0} was resumed."},
        {"KDJE37546-I", "The SQL of the application {0} was generated."},
        {"KDJE37547-I", "The application was reloaded."},
        // usage messages
        {"KDJE37002-E", "Usage: cjlistapp [<server name>] [-nameserver <provider URL>] [-test] [-system]"},
        {"KDJE37105-E", "Usage: cjaddapp [<server name>] [-nameserver <provider URL>] -name <name> -type {ejb|war|rar|filter} [-resname <resname> ...] [-warname <warname>] [-c <c> ...] [-system]"},
        {"KDJE37119-E", "Usage: cjaddsec [<server name>] [-nameserver <provider URL>] -type {user|role} -name <name> [-password <password>]"},
        {"KDJE37145-E", "Usage: cjchmodapp [<server name>] [-nameserver <provider URL>] -name <name> [-test] -mode {normal|test}"},
        {"KDJE37125-E", "Usage: cjclearpool [<server name>] [-nameserver <provider URL>] [-resname <resname> ...] [-resall] [-mode {normal|plan|force}] [-type {jdbc|connector}] [-name <name>] [-test]"},
        {"KDJE37128-E", "Usage: cjclosecn [<server name>] [-nameserver <provider URL>] [-resname <resname> ...] [-resall] [-t <t>] [-l] [-cid <cid> ...] [-verbose]"},
        {"KDJE37112-E", "Usage: cjcopyres [<server name>] [-nameserver <provider URL>] -type {ejb|war|datasource|mail|rar} -src <src> -dst <dst>"},
        {"KDJE37006-E", "Usage: cjdeleteapp [<server name>] [-nameserver <provider URL>] -name <name> ... [-resname <resname> ...] [-test] [-system]"},
        {"KDJE37155-E", "Usage: cjdeletejb [<server name>] [-nameserver <provider URL>] -resname <resname> ..."},
        {"KDJE37141-E", "Usage: cjdeletelibjar [<server name>] [-nameserver <provider URL>] -name <name> -f <f> ... [-test] [-system]"},
        {"KDJE37107-E", "Usage: cjdeleteres [<server name>] [-nameserver <provider URL>] -type {ejb|war|datasource|mail|rar} -resname <resname> ..."},
        {"KDJE37120-E", "Usage: cjdeletesec [<server name>] [-nameserver <provider URL>] [-nameserver <nameserver>] -type {user|role} -name <name>"},
        {"KDJE37129-E", "Usage: cjdeployrar [<server name>] [-nameserver <provider URL>] -resname <resname> ..."},
        {"KDJE37001-E", "Usage: cjexportapp [<server name>] [-nameserver <provider URL>] -f <f> -name <name> [-normal] [-raw] [-system]"},
        {"KDJE37151-E", "Usage: cjexportrar [<server name>] [-nameserver <provider URL>] -resname <resname> -f <f> [-normal] [-raw]"},
        {"KDJE37165-E", "Usage: cjgencmpsql [<server name>] [-nameserver <provider URL>] [-test] [-system] -name <name> [-resname <resname>]"},
        {"KDJE37108-E", "Usage: cjgetappprop [<server name>] [-nameserver <provider URL>] -name <name> [-type {ejb|war|rar|all}] [-resname <resname>] [-encoding <encoding>] -c <c> [-test] [-system]"},
        {"KDJE37156-E", "Usage: cjgetjbprop [<server name>] [-nameserver <provider URL>] -resname <resname> [-encoding <encoding>] -c <c>"},
        {"KDJE37109-E", "Usage: cjgetresprop [<server name>] [-nameserver <provider URL>] -type {ejb|war|datasource|mail|rar} -resname <resname> [-encoding <encoding>] -c <c>"},
        {"KDJE37146-E", "Usage: cjgetstubsjar [<server name>] [-nameserver <provider URL>] -name <name> -d <d> [-test] [-system]"},
        {"KDJE37000-E", "Usage: cjimportapp [<server name>] [-nameserver <provider URL>] [-f <f> ...] [-test] [-system] [-nodelete] [-a <a>] [-d <d>]"},
        {"KDJE37162-E", "Usage: cjimportjb [<server name>] [-nameserver <provider URL>] [-f <f>] -c <c> [-d <d>]"},
        {"KDJE37140-E", "Usage: cjimportlibjar [<server name>] [-nameserver <provider URL>] -name <name> -f <f> ... [-test] [-system]"},
        {"KDJE37103-E", "Usage: cjimportres [<server name>] [-nameserver <provider URL>] -type {ejb|war|datasource|rar} [-resname <resname>] [-c <c>] -f <f> ..."},
        {"KDJE37158-E", "Usage: cjlistjb [<server name>] [-nameserver <provider URL>]"},
        {"KDJE37142-E", "Usage: cjlistlibjar [<server name>] [-nameserver <provider URL>] -name <name> [-test] [-system]"},
        {"KDJE37154-E", "Usage: cjlistpool [<server name>] [-nameserver <provider URL>] [-name <name>] [-resname <resname> ...] [-resall] [-test]"},
        {"KDJE37133-E", "Usage: cjlistrar [<server name>] [-nameserver <provider URL>] [-clusterpool] [-resname <resname>] [-spec] [-outbound]"},
        {"KDJE37121-E", "Usage: cjlistsec [<server name>] [-nameserver <provider URL>] -type {user|role} [-name <name>]"},
        {"KDJE37148-E", "Usage: cjlistthread [<server name>] [-nameserver <provider URL>] [-system] [-detail]"},
        {"KDJE37152-E", "Usage: cjlisttrn [<server name>] [-nameserver <provider URL>] [-nameserver <nameserver>]"},
        {"KDJE37153-E", "Usage: cjlisttrnfile [<server name>]"},
        {"KDJE37122-E", "Usage: cjmapsec [<server name>] [-nameserver <provider URL>] -role <role> -user <user> ..."},
        {"KDJE37161-E", "Usage: cjreloadapp [<server name>] [-nameserver <provider URL>] -name <name> [-test] [-system] [-t <t>]"},
        {"KDJE37150-E", "Usage: cjrenameapp [<server name>] [-nameserver <provider URL>] -name <name> -newname <newname> [-test] [-system]"},
        {"KDJE37143-E", "Usage: cjreplaceapp [<server name>] [-nameserver <provider URL>] -name <name> -f <f> [-test] [-system] [-t <t>] [-replaceDD]"},
        {"KDJE37164-E", "Usage: cjresumepool [<server name>] [-nameserver <provider URL>] -resname <resname> ..."},
        {"KDJE37157-E", "Usage: cjsetjbprop [<server name>] [-nameserver <provider URL>] -resname <resname> -c <c>"},
        {"KDJE37127-E", "Usage: cjsetrarprop [<server name>] [-nameserver <provider URL>] -resname <resname> -c <c>"},
        {"KDJE37111-E", "Usage: cjsetresprop [<server name>] [-nameserver <provider URL>] -type {ejb|war|datasource|mail|rar} -resname <resname> -c <c>"},
        {"KDJE37004-E", "Usage: cjstartapp [<server name>] [-nameserver <provider URL>] -name <name> [-test] [-system] [-jspc]"},
        {"KDJE37159-E", "Usage: cjstartjb [<server name>] [-nameserver <provider URL>] -resname <resname>"},
        {"KDJE37131-E", "Usage: cjstartrar [<server name>] [-nameserver <provider URL>] -resname <resname>"},
        {"KDJE37005-E", "Usage: cjstopapp [<server name>] [-nameserver <provider URL>] -name <name> [-test] [-system] [-t <t>] [-force] [-cancel]"},
        {"KDJE37160-E", "Usage: cjstopjb [<server name>] [-nameserver <provider URL>] -resname <resname>"},
        {"KDJE37132-E", "Usage: cjstoprar [<server name>] [-nameserver <provider URL>] -resname <resname>"},
        {"KDJE37149-E", "Usage: cjstopthread [<server name>] [-nameserver <provider URL>] -tid <tid> ..."},
        {"KDJE37163-E", "Usage: cjsuspendpool [<server name>] [-nameserver <provider URL>] -resname <resname> ..."},
        {"KDJE37147-E", "Usage: cjtestres [<server name>] [-nameserver <provider URL>] -type {datasource|mail|rar} -resname <resname> ... [-name <name>] [-test] [-failonerror]"},
        {"KDJE37130-E", "Usage: cjundeployrar [<server name>] [-nameserver <provider URL>] -resname <resname> ..."},
        {"KDJE37123-E", "Usage: cjunmapsec [<server name>] [-nameserver <provider URL>] -role <role> -user <user> ..."},
        {"KDJE37144-E", "Usage: cjupdateapp [<server name>] [-nameserver <provider URL>] -name <name> -c <c> [-noverify] [-t <t>]"},
        {"KDJE37135-E", "Usage: cjwebchangedbid [-host <host>] [-port <port>] -olddbid <olddbid> -newdbid <newdbid>"},
        {"KDJE37138-E", "Usage: cjwebclearpool [-host <host>] [-port <port>] [-mode {normal|plan}] [-dbid <dbid>]"},
        {"KDJE37139-E", "Usage: cjwebclosepool [-host <host>] [-port <port>] -dbid <dbid> -type {connectionid|timeout} [-cid <cid>] [-time <time>]"},
        {"KDJE37136-E", "Usage: cjwebdeletepool [-host <host>] [-port <port>] -dbid <dbid>"},
        {"KDJE37134-E", "Usage: cjwebeditpool [-host <host>] [-port <port>] -c <c>"},
        {"KDJE37137-E", "Usage: cjweblistpool [-host <host>] [-port <port>] [-dbid <dbid>] [-userid <userid>] -listtype {dblist|poollist|connectionlist|all} [-f <f>]"},
        {"KDJE37126-E", "Usage: cjgetrarprop [<server name>] [-nameserver <provider URL>] -resname <resname> [-encoding <encoding>] -c <c>"},
    };

    /**
     * Names of the object types, by type number: {singular, plural}.
     */
    private static final String[][] OBJECT_TYPES = {
        /*  0 */ {"application", "applications"},
        /*  1 */ {"application", "applications"},
        /*  2 */ {"EJB-JAR", "EJB-JARs"},
        /*  3 */ {"EJB-JAR", "EJB-JARs"},
        /*  4 */ {"WAR", "WARs"},
        /*  5 */ {"WAR", "WARs"},
        /*  6 */ {"data source", "data sources"},
        /*  7 */ {"data source", "data sources"},
        /*  8 */ {"mail configuration", "mail configurations"},
        /*  9 */ {"mail configuration", "mail configurations"},
        /* 10 */ {"user", "users"},
        /* 11 */ {"user", "users"},
        /* 12 */ {"role", "roles"},
        /* 13 */ {"role", "roles"},
        /* 14 */ {"application", "applications"},
        /* 15 */ {"application property file", "application property files"},
        /* 16 */ {"resource property file", "resource property files"},
        /* 17 */ {"mail property file", "mail property files"},
        /* 18 */ {"data source property file", "data source property files"},
        /* 19 */ {"application property file", "application property files"},
        /* 20 */ {"entity bean property file", "entity bean property files"},
        /* 21 */ {"message-driven bean property file", "message-driven bean property files"},
        /* 22 */ {"EJB-JAR property file", "EJB-JAR property files"},
        /* 23 */ {"session bean property file", "session bean property files"},
        /* 24 */ {"WAR property file", "WAR property files"},
        /* 25 */ {"servlet property file", "servlet property files"},
        /* 26 */ {"filter property file", "filter property files"},
        /* 27 */ {"JDBC resource", "JDBC resources"},
        /* 28 */ {"JDBC resource", "JDBC resources"},
        /* 29 */ {"bean", "beans"},
        /* 30 */ {"bean", "beans"},
        /* 31 */ {"resource adapter", "resource adapters"},
        /* 32 */ {"resource adapter", "resource adapters"},
        /* 33 */ {"connector resource", "connector resources"},
        /* 34 */ {"connector resource", "connector resources"},
        /* 35 */ {"all resources", "all resources"},
        /* 36 */ {"resource adapter property file", "resource adapter property files"},
        /* 37 */ {"connection pool", "connection pools"},
        /* 38 */ {"connection pool", "connection pools"},
        /* 39 */ {"active connection", "active connections"},
        /* 40 */ {"closed connection", "closed connections"},
        /* 41 */ {"pool definition file", "pool definition files"},
        /* 42 */ {"pool definition", "pool definitions"},
        /* 43 */ {"library JAR", "library JARs"},
        /* 44 */ {"library JAR", "library JARs"},
        /* 45 */ {"library JAR", "library JARs"},
        /* 46 */ {"stubs JAR", "stubs JARs"},
        /* 47 */ {"application", "applications"},
        /* 48 */ {"filter", "filters"},
        /* 49 */ {"entry", "entries"},
        /* 50 */ {"display name", "display names"},
        /* 51 */ {"JavaBeans resource", "JavaBeans resources"},
        /* 52 */ {"JavaBeans resource property file", "JavaBeans resource property files"},
        /* 53 */ {"application display name", "application display names"},
        /* 54 */ {"resource display name", "resource display names"},
        /* 55 */ {"resource display name", "resource display names"},
    };

    /**
     * The commands that write audit records, in the order of their audit message IDs.
     */
    private static final String[] AUDIT_COMMANDS = {
        "cjimportapp", "cjimportres", "cjimportlibjar", "cjimportjb", "cjexportapp",
        "cjexportrar", "cjaddapp", "cjdeleteapp", "cjdeleteres", "cjdeletelibjar",
        "cjdeletejb", "cjgetappprop", "cjgetresprop", "cjgetrarprop", "cjgetjbprop",
        "cjsetappprop", "cjsetresprop", "cjsetrarprop", "cjsetjbprop", "cjcopyres",
        "cjlistapp", "cjlistres", "cjlistrar", "cjlistlibjar", "cjlistthread",
        "cjlisttrn", "cjlisttrnfile", "cjlistpool", "cjlistjb", "cjtestres",
        "cjstartapp", "cjstopapp", "cjstartrar", "cjstoprar", "cjreplaceapp",
        "cjupdateapp", "cjstopthread", "cjstartjb", "cjstopjb", "cjreloadapp",
        "cjsuspendpool", "cjresumepool", "cjdeployrar", "cjundeployrar", "cjaddsec",
        "cjdeletesec", "cjlistsec", "cjmapsec", "cjunmapsec", "cjresetsv",
        "cjclearpool", "cjclosecn", "cjchmodapp", "cjgetstubsjar", "cjrenameapp",
        "cjgencmpsql"
    };

    /** The operations of the commands' start and stop records. */
    private static final String[] OPERATIONS = {
        "Add", "Delete", "Refer", "Update", "Start", "Stop"
    };

    /** First number of the request audit IDs (four a command: occurrence, success, failure, timeout). */
    private static final int AUDIT_ID_BASE = 37700;

    /** First number of the start and stop IDs (three an operation: start, success, failure). */
    private static final int START_STOP_ID_BASE = 37670;

    static {
        // Runs once at class load, before any static method of the class can be called, so
        // findFormat never sees a partly filled map. Column 0 of each row becomes the key and
        // column 1 the value. If two rows shared an ID, the later row's pattern would replace the
        // earlier one, because put overwrites.
        for (int i = 0; i < FORMATS.length; i++) {
            // The map is written only here. Class initialization happens-before any use of the
            // class by another thread, so later concurrent findFormat calls all see every row.
            formats.put(FORMATS[i][0], FORMATS[i][1]);
        }
    }

    /**
     * Private and empty, so the class cannot be instantiated; every member is static and is
     * reached through the class name.
     */
    private Message() {
    }

    /**
     * The format of the message, or null when the ID is unknown.
     */
    public static String findFormat(String messageId) {
        // Looks the ID up in the map filled at class load. The match is exact and case-sensitive,
        // decided by String.equals and hashCode, so "kdje37534-i" finds nothing. An unknown ID
        // yields null, and so does a null ID, since no null key is ever stored; the caller must
        // check for null before using the pattern. The cast only undoes the raw map's Object type,
        // because every stored value is a String.
        return (String) formats.get(messageId);
    }

    /**
     * The name of the object type, singular or plural; "" for an unknown type.
     */
    public static String getObjectTypeString(int type, boolean plural) {
        // Valid types run from 0 to OBJECT_TYPES.length − 1, which is 0..55 for the 56 rows. A
        // negative type or one past the end returns an empty string instead of throwing. For
        // example, type 56 gives "" while type 55 gives "resource display name".
        if (type < 0 || type >= OBJECT_TYPES.length) {
            // Returning "" rather than null lets a caller put the result straight into a message
            // text without a null check; the message then simply shows a blank where the type name
            // would be.
            return "";
        }
        // Column 0 holds the singular and column 1 the plural, so type 2 gives "EJB-JAR" with
        // plural false and "EJB-JARs" with plural true. Several numbers share one name: 0, 1, 14
        // and 47 all give "application", and 35 gives "all resources" either way.
        return OBJECT_TYPES[type][plural ? 1 : 0];
    }

    /**
     * The message ID of a request audit record of the command.
     *
     * @param cmdName the command, e.g. cjlistjb
     * @param type CUIAuditLogRecord.AUDIT_TYPE_OCCURRENCE, _SUCCESS, _FAILURE or _TIMEOUT
     * @return the ID, or null when the command writes no audit records
     */
    public static String findAuditLogId(String cmdName, int type) {
        // A linear scan of the 56 command names. The position of the first exact, case-sensitive
        // match sets the ID, so inserting a name in the middle of AUDIT_COMMANDS would shift the
        // IDs of every command after it, while appending at the end keeps the existing ones.
        for (int i = 0; i < AUDIT_COMMANDS.length; i++) {
            // equals is called on the table entry, never on cmdName, so a null cmdName just
            // matches nothing and the loop falls through to return null.
            if (AUDIT_COMMANDS[i].equals(cmdName)) {
                // Each command owns four consecutive numbers starting at 37700 + 4·i, and type − 1
                // picks one of them. Tracing cjlistjb, at index 28: 37700 + 112 = 37812, so type 1
                // gives "KDJE37812-I" and type 4 gives "KDJE37815-I". cjgencmpsql, the last entry
                // at index 55, spans 37920 to 37923. type is used as given, with no range check.
                return "KDJE" + (AUDIT_ID_BASE + i * 4 + (type - 1)) + "-I";
            }
        }
        // Null means the command is not in AUDIT_COMMANDS; findStartStopId relies on this to treat
        // the command as one that writes no audit records.
        return null;
    }

    /**
     * The message ID of a start or stop record of a command of the operation.
     *
     * @param cmdName the command, e.g. cjlistjb
     * @param operation its operation (Add, Delete, Refer, Update, Start or Stop)
     * @param type CUIAuditLogRecord.AUDIT_COMMAND_START, _SUCCESS or _FAILURE
     * @return the ID, or null when the command writes no audit records
     */
    public static String findStartStopId(String cmdName, String operation, int type) {
        // This call serves only as a membership test for cmdName; the ID it builds is thrown away.
        // Passing type here changes only that discarded arithmetic, not the outcome, because any
        // listed command gives a non-null ID whatever the type.
        if (findAuditLogId(cmdName, type) == null) {
            // An unlisted command returns null before the operation is looked at, even when the
            // operation is one of the six names.
            return null;
        }
        // The operation is matched exactly and case-sensitively against Add, Delete, Refer,
        // Update, Start and Stop, so "start" finds nothing. The match index, not the command,
        // decides the ID. Every listed command with the same operation and type therefore gets the
        // same ID.
        for (int i = 0; i < OPERATIONS.length; i++) {
            if (OPERATIONS[i].equals(operation)) {
                // Each operation owns three consecutive numbers starting at 37670 + 3·i, and type
                // − 1 chooses among them. For Start, at index 4: 37670 + 12 = 37682, so type 1
                // gives "KDJE37682-I" and type 3 gives "KDJE37684-I". The six blocks together
                // cover 37670 to 37687, below the request audit IDs that start at 37700.
                return "KDJE" + (START_STOP_ID_BASE + i * 3 + (type - 1)) + "-I";
            }
        }
        // Reached when the operation is none of the six names, including a null operation, since
        // equals is called on the table entry. A caller cannot tell from the null whether the
        // command or the operation was the unknown one.
        return null;
    }
}
