-- Table test, read by the example DAO com.galmevik.page.test.User; runs on MariaDB and on H2 in
-- its MSSQLServer and Oracle modes.
drop table if exists test;
create table test (id int primary key, name varchar(50));
insert into test (id, name) values
(1, 'Astrid'), (2, 'Bjorn'), (3, 'Carina'), (4, 'Dag'), (5, 'Elin'),
(6, 'Frida'), (7, 'Gunnar'), (8, 'Hedda'), (9, 'Ivar'), (10, 'Jorunn'),
(11, 'Knut'), (12, 'Liv'), (13, 'Magnus'), (14, 'Nora'), (15, 'Olav'),
(16, 'Pernille'), (17, 'Ragnhild'), (18, 'Sigurd'), (19, 'Tora'), (20, 'Ulf'),
(21, 'Vilde'), (22, 'O''Neill'), (23, 'Yngve');
