-- Tablas de la base de datos del arbol de ejecucion (Persistencia_2).
-- Las inserciones son posicionales: el orden de las columnas importa.
-- Sin claves unicas: un nodo puede volver a escribirse.
CREATE TABLE Clase(Id INTEGER, Nombre TEXT);
CREATE TABLE Directorio(Id INTEGER, Nombre TEXT);
CREATE TABLE Nodo(NumeroNodo BIGINT, Clase INTEGER, LineaEnClase INTEGER, NombreMetodo TEXT, ClaseDeclarador INTEGER, LineasCodigo TEXT, Directorio INTEGER);
CREATE TABLE NodoNormal(NumeroNodo BIGINT, Signatura TEXT, This BIGINT, TipoThis TEXT, NombreThis TEXT, MilisegundoCreacionThis BIGINT, ValorRetorno BIGINT, TipoValorDeRetorno TEXT, NombreValorDeRetorno TEXT, MilisegundoCreacionValorDeRetorno BIGINT);
CREATE TABLE NodoBalanceado(NumeroNodo BIGINT, Signaturas TEXT, This BIGINT, TipoThis TEXT, NombreThis TEXT, MilisegundoCreacionThis BIGINT);
CREATE TABLE Modificacion(Nodo BIGINT, Modificacion BIGINT);
CREATE TABLE Argumento(Nodo BIGINT, NumeroArgumento INTEGER, TipoVariable BIGINT, Tipo TEXT, Nombre TEXT, MilisegundoCreacion BIGINT);
CREATE TABLE VariableCreada(Nodo BIGINT, NumeroVariable INTEGER, TipoVariable BIGINT, Tipo TEXT, MilisegundoCreacion BIGINT);
CREATE TABLE TipoVariable(Id BIGINT, NodoCreador BIGINT, Tipo TEXT, MilisegundoCreacion BIGINT);
CREATE TABLE TipoVariableVariable(TipoVariable BIGINT, Indice INTEGER, Variable BIGINT, MilisegundoEmpieza BIGINT, MilisegundoTermina BIGINT, Nodo BIGINT);
CREATE TABLE VariableConHijos(Variable BIGINT, IdObjeto BIGINT);
CREATE TABLE VariableConHijosTipoVariable(Variable BIGINT, IndiceHijo INTEGER, TipoVariable BIGINT);
CREATE TABLE Variable(Id BIGINT, TipoVariable TEXT, Tipo TEXT, Nombre TEXT);
CREATE TABLE VariableValor(Variable BIGINT, Indice INTEGER, Milisegundo BIGINT, Valor TEXT, Nodo BIGINT);
CREATE TABLE TipoVariableNodo(Nodo BIGINT, Variable BIGINT, TipoVariable BIGINT);
CREATE TABLE VariableNodo(Nodo BIGINT, TipoVariable BIGINT, Id BIGINT);
CREATE TABLE VariableValorNodo(Nodo BIGINT, Variable BIGINT, Indice INTEGER);
CREATE INDEX NodoNumero ON Nodo(NumeroNodo);
CREATE INDEX NodoNormalNumero ON NodoNormal(NumeroNodo);
CREATE INDEX NodoBalanceadoNumero ON NodoBalanceado(NumeroNodo);
CREATE INDEX TipoVariableVariableTipo ON TipoVariableVariable(TipoVariable, Indice);
CREATE INDEX VariableValorVariable ON VariableValor(Variable, Indice);
CREATE INDEX VariableNodoNodo ON VariableNodo(Nodo);
CREATE INDEX VariableValorNodoNodo ON VariableValorNodo(Nodo);
